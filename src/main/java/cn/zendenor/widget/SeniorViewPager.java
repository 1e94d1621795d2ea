/*
 * A ViewPager whose touch paging can be switched off. While scrollLock is set, both touch hooks
 * return false without calling the pager, so it neither intercepts nor consumes gestures.
 */
package cn.zendenor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SeniorViewPager extends ViewPager {
	/**
	 * Starts locked, so swiping does nothing until setScrollLock(false) is called.
	 */
	private boolean scrollLock = true;

	public SeniorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeniorViewPager(Context context) {
		super(context);
	}

	public boolean isScrollLock() {
		return scrollLock;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollLock ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollLock ? false : super.onTouchEvent(ev);
	}

	/**
	 * While locked, the pager ignores all touch input.
	 * 
	 * @param scrollLock
	 */
	public void setScrollLock(boolean scrollLock) {
		this.scrollLock = scrollLock;
	}
}
