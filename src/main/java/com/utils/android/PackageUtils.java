/*
 * Reads the running app's own label and package information from PackageManager.
 */
package com.utils.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
	public static String getAPPName(Context mContext) {
		// Returned when the package lookup throws NameNotFoundException, which is caught and
		// ignored.
		String appName ="Unknown";

		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(packageInfo.packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
		}
		return appName;
	}

	/**
	 * 获取包对象信息
	 * @param mContext
	 * @throws PackageManager.NameNotFoundException
	 */
	public static PackageInfo getPcakgeInfo(Context mContext) throws PackageManager.NameNotFoundException {
		// Flags 0 asks only for the basic fields such as version name and code, without component
		// lists.
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
		return packInfo;
	}
}
