package com.example.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 主界面标签栏的横向滚动容器
 * <p>
 * Holds the tab bar's GridView, which is wider than the screen (four tabs per screen width), so
 * the remaining tabs are reached by scrolling sideways. ActivityMain scrolls it back to the start
 * with smoothScrollTo(0, 0) and hides it on the tabs outside the bar.
 */
public class IndicatorHorizontalScrollView extends HorizontalScrollView {

	public IndicatorHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}
}
