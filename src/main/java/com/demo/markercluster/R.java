package com.demo.markercluster;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f080000;
		public static final int activity_vertical_margin = 0x7f080001;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f02003a;
		public static final int marker_cluster_10 = 0x7f02006d;
		public static final int marker_cluster_100 = 0x7f02006e;
		public static final int marker_cluster_20 = 0x7f02006f;
		public static final int marker_cluster_30 = 0x7f020070;
		public static final int marker_cluster_50 = 0x7f020071;
	}

	public static final class id {
		public static final int action_settings = 0x7f09012e;
		public static final int my_car_bg = 0x7f0900ad;
		public static final int my_car_num = 0x7f0900ae;
		public static final int map = 0x7f090006;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int my_car_cluster_view = 0x7f03002d;
	}

	public static final class menu {
		public static final int main = 0x7f0b0000;
	}

	public static final class string {
		public static final int action_settings = 0x7f060006;
		public static final int app_name = 0x7f060005;
		public static final int hello_world = 0x7f060001;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070003;
	}
}
