package cn.zendenor.car.utils.android;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {
	/**
	 * Bound to the looper of the thread that first loads this class.
	 */
	private static Handler handler = new Handler();
	private static void printLog(String msg) {
		LogToastUtils.printLog("InputMethodUtils", msg);
	}
	public static void setVisible(final View v) {
		final boolean isFocus = v.isFocused();
		// Focus is read now but acted on 200 ms later. A focused view shows the keyboard, and an
		// unfocused one hides it.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				printLog("isFocus:" + isFocus + " ,isActive:"
						+ (imm.isActive()));
				if (isFocus) {
					imm.showSoftInput(v, 0);
				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}, 200);
		
	}

	public static void setVisible(final View v, final boolean isVisible) {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				printLog("isFocus:" + isVisible + " ,isActive:"
						+ (imm.isActive()));
				if (isVisible) {
					// Shows the keyboard for v, and keeps it shown if it already is.
					imm.showSoftInput(v, 0);
				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}, 200);
		
	}

}
