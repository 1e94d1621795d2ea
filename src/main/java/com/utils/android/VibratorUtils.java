/*
 * Vibrates the device once for 500 milliseconds through the system vibrator service.
 */
package com.utils.android;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

	/**
	 * 调用手机震动
	 * @param context
	 */
	public static void Vibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}

}
