package com.example.utils;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int berui_loading=0x7f020002;
        public static final int berui_loading1=0x7f020003;
        public static final int berui_loading2=0x7f020004;
        public static final int frame_loading=0x7f020033;
        public static final int loading_01=0x7f020049;
        public static final int loading_02=0x7f02004a;
        public static final int loading_03=0x7f02004b;
        public static final int loading_04=0x7f02004c;
        public static final int loading_05=0x7f02004d;
        public static final int loading_06=0x7f02004e;
        public static final int loading_07=0x7f02004f;
        public static final int loading_08=0x7f020050;
        public static final int loading_09=0x7f020051;
        public static final int loading_10=0x7f020052;
        public static final int loading_11=0x7f020053;
        public static final int loading_12=0x7f020054;
        public static final int progress_white_shape=0x7f02007e;
        public static final int resovle_bg_b_shape=0x7f02008d;
        public static final int resovle_bg_t_shape=0x7f02008e;
        public static final int share_layout_bg=0x7f02008f;
    }
    public static final class anim {
        public static final int bottom_to_top=0x7f040000;
        public static final int bottom_to_top_revesal=0x7f040001;
        public static final int dync_in_right=0x7f040002;
        public static final int dync_out_left=0x7f040003;
        public static final int fade_in=0x7f040004;
        public static final int fade_out=0x7f040005;
        public static final int fast_fade_in=0x7f040006;
        public static final int fast_fade_out=0x7f040007;
        public static final int gridview_anim=0x7f040008;
        public static final int gridview_anim_layout=0x7f040009;
        public static final int loading_anim=0x7f04000a;
        public static final int progress_rate=0x7f04000b;
        public static final int progress_scale=0x7f04000c;
        public static final int progress_translate=0x7f04000d;
        public static final int search_in=0x7f04000e;
        public static final int search_out=0x7f04000f;
        public static final int slide_fix=0x7f040010;
        public static final int slide_in_bottom=0x7f040011;
        public static final int slide_in_left=0x7f040012;
        public static final int slide_in_right=0x7f040013;
        public static final int slide_in_top=0x7f040014;
        public static final int slide_out_bottom=0x7f040015;
        public static final int slide_out_left=0x7f040016;
        public static final int slide_out_right=0x7f040017;
        public static final int slide_out_top=0x7f040018;
        public static final int zoom_in=0x7f040019;
        public static final int zoom_out=0x7f04001a;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int dialog_progress_layout=0x7f030010;
        public static final int resolve_layout=0x7f03003c;
        public static final int resolve_list_item=0x7f03003d;
    }
    public static final class id {
        public static final int dialog_progress_tv=0x7f09004a;
        public static final int gv=0x7f0900ed;
        public static final int icon=0x7f0900ee;
        public static final int share_line=0x7f0900ec;
        public static final int share_title=0x7f0900eb;
        public static final int text1=0x7f09009c;
    }
    public static final class string {
        public static final int hello_world=0x7f060001;
        public static final int hello_world1=0x7f060002;
        public static final int hello_world2=0x7f060003;
        public static final int hello_world3=0x7f060004;
        public static final int title_activity_main=0x7f060000;

    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;

        public static final int AppTheme=0x7f070003;
        public static final int progress_dialog=0x7f070001;
        public static final int resolver_dialog=0x7f070002;
    }
    public static final class color {
        public static final int layout_bg=0x7f050001;
        public static final int win_bg=0x7f050000;
    }
}
