/*
 * Stand-in for the JPush push service's client SDK (cn.jpush.android.api.JPushInterface), which no
 * registry serves. The push service is not rebuilt: this keeps the members the app calls, with the
 * SDK's action and extra names, and gives this device a stable registration id of its own.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void setDebugMode(boolean debugMode) {
		// the stand-in keeps no log of its own
	}

	public static void init(Context context) {
		getRegistrationID(context);
	}

	/**
	 * @return this device's registration id, made on first use and kept in the app's preferences
	 */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		String id = sp.getString("registrationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
			sp.edit().putString("registrationId", id).commit();
		}
		return id;
	}
}
