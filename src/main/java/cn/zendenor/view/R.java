package cn.zendenor.view;

/** 
 * 自定义的一个R文件
 *  
 */  
public final class R {  
  
	  public static final class dimen {
		    public static final int activity_horizontal_margin=0x7f080000;
		    public static final int activity_vertical_margin=0x7f080001;
		  }
		  public static final class drawable {
		    public static final int ic_launcher=0x7f02003a;
		    public static final int image1=0x7f020041;
		    public static final int image2=0x7f020042;
		    public static final int image3=0x7f020043;
		    public static final int image4=0x7f020044;
		    public static final int point_black=0x7f020079;
		    public static final int point_white=0x7f02007a;
		  }
		  public static final class id {
		    public static final int tv=0x7f090119;
		    public static final int view=0x7f090081;
		    public static final int view_linear_layout=0x7f090118;
		    public static final int view_pager=0x7f0900c4;
		  }
		  public static final class layout {
		    public static final int main=0x7f03001d;
		    public static final int view_layout=0x7f03004d;
		  }
		  public static final class color {
			    public static final int red=0x7f050002;
		  }
		  public static final class string {
		    public static final int action_settings=0x7f060006;
		    public static final int app_name=0x7f060005;
		    public static final int hello_world=0x7f060001;
		  }
		  public static final class style {
		    public static final int AppBaseTheme=0x7f070000;
		    public static final int AppTheme=0x7f070003;
		  }

	
}
