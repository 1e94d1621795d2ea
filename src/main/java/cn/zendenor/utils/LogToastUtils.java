/*
 * Writes debug logs and shows one centred toast at a time. Each printToast drops any pending post,
 * cancels the toast shown last, refills the single shared Runnable and posts it to a Handler. The
 * Handler is bound to the Looper of the thread that first loads this class, and the toast is built
 * and shown on that thread.
 */
package cn.zendenor.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class LogToastUtils { 
	private static Toast toast;
	private static RunableToast runToast = new RunableToast();
	private static Handler handler = new Handler();

	
	private static void printLog(String msg){
		printLog("LogToastUtils",msg);
	}
	
	public static void printToast(Context context, String string) {
		printToast(context, string, Toast.LENGTH_SHORT);
	}

	public static void printToast(Context context, String msg, int time) {
		ToastCacel();
		printLog("printToast");
		printLog(runToast.hashCode()+"");
		runToast.setMsg(context, msg, time);
		handler.post(runToast);
		printLog(runToast.hashCode()+"");
	}

	public static void ToastCacel() { 
		printLog("ToastCacel");
		handler.removeCallbacks(runToast);
		if (toast != null) {
			toast.cancel();
		} 
	}
	
	public static void printLog(String TAG,String message) {
		Log.d(TAG, message);
	}
	public static void printSysO(String text){
		System.out.println(text);
	}
	
	  
	
	private static class RunableToast implements Runnable { 
		private CharSequence msg; 
		private Context context;
		private int time;
		
		public void setMsg(Context context, CharSequence msg, int time) {
			this.msg = msg;
			this.time = time;
			this.context = context;
		} 

		@Override
		public void run() {
			// The new toast is kept in the static field so the next ToastCacel can cancel it.
			toast = Toast.makeText(context, msg, time);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}
}
