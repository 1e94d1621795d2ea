/*
 * Writes debug logs and shows centred toasts through one shared Runnable posted to a Handler. Each
 * printToast cancels the queued post and the last toast, then refills the shared Runnable and
 * posts it again. A burst of calls therefore shows only the newest message.
 */
package cn.zendenor.car.utils.android;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class LogToastUtils {
	private static RunableToast runToast = new RunableToast();
	private static Toast toast;
	/**
	 * Bound to the looper of the thread that first loads this class. That thread must have a
	 * looper, and toasts are shown on it.
	 */
	private static Handler handler = new Handler();

	private static void printLog(String msg) {
		LogToastUtils.printLog("LogToastUtils", msg);
	}

	public static void printLog(String TAG, String message) {
		 Log.d(TAG, message);
	}

	public static void printSysO(String text) {
		System.out.println(text);
	}

	/**
	 * 弹出吐司
	 * 
	 * @param context
	 * @param string
	 */
	public static void printToast(final Context context, String string) {
		printToast(context, string, Toast.LENGTH_SHORT);
	}

	/**
	 * 弹出吐司
	 * 
	 * @param context
	 * @param msg
	 * @param time
	 */
	public static void printToast(final Context context, final String msg,
			final int time) {
		// The queued post is removed before the shared Runnable is refilled, so an earlier message
		// is never shown with the new text.
		ToastCacel();
		printLog("printToast");
		printLog("" + runToast.hashCode());
		runToast.setMsg(context, msg, time);
		handler.post(runToast);

		printLog("" + runToast.hashCode());
	}

	/**
	 * 停止吐司显示
	 * 
	 */
	public static void ToastCacel() {
		printLog("ToastCacel");
		// Drops a post that has not run yet. A toast already showing is cancelled below.
		handler.removeCallbacks(runToast);
		if (toast != null) {
			toast.cancel();
		}
	}

	private static class RunableToast implements Runnable {
		private CharSequence msg;
		private int time;
		private Context context;

		@Override
		public void run() {
			// Stored in the static field so the next cancel can close it.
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
