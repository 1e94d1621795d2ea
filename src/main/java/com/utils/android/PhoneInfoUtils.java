/*
 * Gathers device details. Static helpers return the external cache and storage directories, the
 * device ID and an activity's display metrics. An instance takes a TelephonyManager and the
 * resource display metrics at construction and builds a six-entry info array from them.
 */
package com.utils.android;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

public class PhoneInfoUtils {

	TelephonyManager telephonyManager;
	DisplayMetrics   dm;

	public static File getCachePath(Context context) {
		// Can be null when external storage is unavailable.
		return context.getExternalCacheDir();
	}

	public static String GetDeviceID(Context context) {
		TelephonyManager telm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = telm.getDeviceId();
		return deviceid;
	}

	public static DisplayMetrics getDisplayMetrics(Activity context) {
		DisplayMetrics dm2 = new DisplayMetrics();
		// Fills dm2 from the window's default display instead of from resources, unlike the
		// constructor.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm2);
		return dm2;
	}

	public static File getRootPath() {
		return Environment.getExternalStorageDirectory();
	}

	public PhoneInfoUtils(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		dm = context.getResources().getDisplayMetrics();
	}

	/**
	 * 得到手机的信息
	 */
	public String[] getphoneinfo() {
		String providersName = getProvidersName();// 网络运营商，需要读取手机权限
		String phonenumber = telephonyManager.getLine1Number();// 手机号码，需要读取手机权限
		String resolution = dm.widthPixels + "x" + dm.heightPixels;// 分辨率（物理分辨率）
		String phonebrand = Build.BRAND;// 手机品牌
		String phonesystem = Build.VERSION.RELEASE;// 手机操作系统版本号
		String phoneID = telephonyManager.getDeviceId();// 手机串号
		// The order is fixed as carrier, number, resolution, brand, release and device ID; callers
		// read by index, and the telephony entries may be null.
		String[] phoneInfo = { providersName, phonenumber, resolution, phonebrand, phonesystem, phoneID };

		return phoneInfo;
	}

	public String getProvidersName() {
		String ProvidersName = null;
		String IMSI = telephonyManager.getSubscriberId();
		System.out.println(IMSI);
		// Only these prefixes map to a name; any other subscriber id, or none (no SIM), returns null.
		if (IMSI == null) {
			return ProvidersName;
		}
		// Prefixes are tested in order and the first match wins; 46000 and 46002 map to the same
		// name.
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			ProvidersName = "中国移动";
		}
		else if (IMSI.startsWith("46001")) {
			ProvidersName = "中国联通";
		}
		else if (IMSI.startsWith("46003")) {
			ProvidersName = "中国电信";
		}
		return ProvidersName;
	}
}
