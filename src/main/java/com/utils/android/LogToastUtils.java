/*
 * Writes debug log lines tagged with a short class name and shows centred toasts, so that a quick
 * burst of requests leaves only the last toast visible. Every toast request shares one Handler and
 * one Runnable: each call removes any pending post, cancels the current toast, rewrites the
 * Runnable's fields and posts it again.
 */
package com.utils.android;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class LogToastUtils {
	/**
	 * Made at class load with the no-argument constructor, so it uses the looper of the thread
	 * that first touches this class.
	 */
	private static Handler  handler  = new Handler();
	private static RunableToast runToast = new RunableToast();
	private static Toast    toast;

	public static void printLog(Class<?> clazz, String s) {
		String name = clazz.getName();
		// Without a dot lastIndexOf gives -1 and the full name is kept; a nested class keeps its $
		// suffix.
		String simple = name.substring(name.lastIndexOf(".") + 1);
		printLog(simple, s);
	}

	private static void printLog(String s) {
		LogToastUtils.printLog(LogToastUtils.class, s);
	}

	public static void printLog(String tag, String s) {
		Log.d(tag, s);
	}

	public static void printSysO(String s) {
		System.out.println(s);
	}

	public static void printToast(Context context, String msg) {
		printToast(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 当提示超快提示多个时，使只显示最后的一个
	 * 
	 * @param context
	 * @param msg
	 * @param time
	 */
	public static void printToast(Context context, String msg, int time) {
		ToastCacel();
		runToast.setMsg(context, msg, time);
		handler.post(runToast);
	}

	public static void ToastCacel() {
		printLog("ToastCacel");
		handler.removeCallbacks(runToast);
		if (toast != null) toast.cancel();
	}

	private static class RunableToast implements Runnable {
		private CharSequence msg;
		private int          time;
		private Context      context;

		@Override
		public void run() {
			toast = Toast.makeText(context, msg, time);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		public void setMsg(Context context, CharSequence msg, int time) {
			this.msg = msg;
			this.time = time;
			this.context = context;
		}

	}
}
