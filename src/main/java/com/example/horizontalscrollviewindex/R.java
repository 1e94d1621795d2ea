package com.example.horizontalscrollviewindex;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f02003a;
		public static final int icon_next = 0x7f02003d;
		public static final int icon_previous = 0x7f02003e;
	}

	public static final class id {
		public static final int Button01 = 0x7f090084;
		public static final int Button02 = 0x7f090085;
		public static final int Button03 = 0x7f090086;
		public static final int Button04 = 0x7f090087;
		public static final int Button05 = 0x7f090088;
		public static final int Button06 = 0x7f090089;
		public static final int Button07 = 0x7f09008a;
		public static final int Button08 = 0x7f09008b;
		public static final int ivleft = 0x7f090071;
		public static final int ivright = 0x7f090072;
		public static final int svc = 0x7f090070;
		public static final int LinearLayout02 = 0x7f090083;
		public static final int svc1 = 0x7f090082;
	}

	public static final class layout {
		public static final int indicatorlayout = 0x7f030019;
		public static final int main = 0x7f03001d;
		public static final int main1 = 0x7f03001e;
	}

	public static final class string {
		public static final int app_name = 0x7f060005;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070003;
	}
}
