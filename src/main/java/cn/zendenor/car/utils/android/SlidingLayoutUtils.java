/*
 * Records whether a view counts as shown by storing a Boolean in its tag. show and hide set the
 * tag and visibility together, and isShow reads the tag back. initAnimation builds two-second
 * slide-in and slide-out animations spanning the screen width. Both share one listener that, at
 * start and end, makes its view visible or gone according to isShow. The listener reads its v
 * field, so setV must be called before any of its callbacks run.
 */
package cn.zendenor.car.utils.android;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlidingLayoutUtils {
	TranslateAnimation animationShow;
	TranslateAnimation animationHide;
	private MYAnimationListener animationListener;

	public SlidingLayoutUtils(Context context) {
		super();
	}

	public void hide(View v) {
		v.setVisibility(View.GONE);
		// The false tag makes isShow report this view as hidden afterwards.
		v.setTag(false);
	}

	private void initAnimation(Context context) {

		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int width = displayMetrics.widthPixels;

		// With a width of 1080, show slides from x = -1080 to 0 and hide slides from 0 to -1080;
		// the y offset stays 0.
		animationShow = new TranslateAnimation(Animation.ABSOLUTE, -width,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0);

		// Keeps the view at the animation's end position once it finishes.
		animationShow.setFillAfter(true);

		animationShow.setDuration(2000);

		animationListener = new MYAnimationListener();

		animationShow.setAnimationListener(animationListener);

		// 向左滑出
		animationHide = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -width, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0);

		animationHide.setFillAfter(true);

		animationHide.setDuration(2000);

		animationHide.setAnimationListener(animationListener);
	}

	public boolean isShow(View v) {

		Object tag = v.getTag();
		// A view that was never tagged counts as shown. A tag of any non-Boolean type makes the
		// cast throw ClassCastException.
		if (tag == null)
			tag = true;
		return (Boolean) tag;
	}

	public void printLog(String string) {
		LogToastUtils.printLog("SlidingLayoutUtils", string);
	}

	public void show(View v) {
		v.setTag(true);
		v.setVisibility(View.VISIBLE);
	}

	/**
	 * Calls isShow and printLog on the enclosing instance.
	 */
	class MYAnimationListener implements Animation.AnimationListener {
		View v;

		@Override
		public void onAnimationEnd(Animation animation) {
			printLog("onAnimationEnd");
			if (isShow(v)) {
				printLog("setVisibility VISIBLE");
				v.setVisibility(View.VISIBLE);
			} else {
				printLog("setVisibility GONE");
				v.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
			printLog("onAnimationStart");
			if (isShow(v)) {
				printLog("setVisibility VISIBLE");
				v.setVisibility(View.VISIBLE);
			} else {
				printLog("setVisibility GONE");
				v.setVisibility(View.GONE);
			}

		}

		public void setV(View v) {
			this.v = v;
		}
	}

}
