package com.utils.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 启动界面或其他应用
 */
public class ActivityUtils {

	/**
	 * Starts the intent from the activity. An ActivityNotFoundException is passed on, so the
	 * caller decides what the user is told.
	 */
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	/**
	 * 打开手机中的地图应用
	 */
	public static void startMapApp(Activity activity) {
		// Any app that handles geo: links counts as a map app; with several the system asks which.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?z=16"));
		try {
			startActivity(activity, intent);
		} catch (ActivityNotFoundException e) {
			LogToastUtils.printToast(activity, "手机中未安装地图应用");
		}
	}

	/**
	 * 按包名打开应用, 没有安装时提示
	 */
	public static void startApp(Activity activity, String packageName) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			LogToastUtils.printToast(activity, "手机中未安装该应用");
			return;
		}
		startActivity(activity, intent);
	}
}
