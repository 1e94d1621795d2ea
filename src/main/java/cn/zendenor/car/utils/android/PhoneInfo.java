/*
 * Collects device, SIM and app details. Static helpers read the app label, device ID, display
 * metrics and external storage root from whatever Context or Activity is passed. An instance
 * instead captures the telephony service, display metrics and app label once in its constructor
 * and reuses them. getphoneinfo packs seven values into a fixed-order array, using
 * getProvidersName to turn the subscriber ID into a carrier label, so the position of each value
 * in that array carries its meaning.
 */
package cn.zendenor.car.utils.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

public class PhoneInfo {

	TelephonyManager telephonyManager;
	String appname;

	DisplayMetrics dm;

	public static String getAPPName(Context context) {

		// Stays "Unknown" only when the package lookup throws NameNotFoundException, which is
		// caught and ignored.
		String appName = "Unknown";

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					packageInfo.packageName, 0);
			appName = (String) pm.getApplicationLabel(applicationInfo);
		} catch (NameNotFoundException e) {
		}

		return appName;
	}

	public static String GetDeviceID(Context context) {
		TelephonyManager telm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telm.getDeviceId();
		return deviceId;
	}

	/**
	 * 获取屏幕显示参数
	 */
	public static DisplayMetrics getDisplayMetrics(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills a fresh DisplayMetrics from the activity's default display, rather than from
		// resources as the constructor does.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static File getRootPath() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Everything is read here once, so the screen size and app label that getphoneinfo reports are
	 * a snapshot from construction time.
	 */
	public PhoneInfo(Context context) {
		super();
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		this.dm = context.getResources().getDisplayMetrics();
		appname = getAPPName(context);
	}

	/**
	 * 获取phoneinfo
	 */
	public String[] getphoneinfo() {
		String providersName = getProvidersName();
		String phonenumber = telephonyManager.getLine1Number(); 
		
		// For example, widthPixels 1080 and heightPixels 1920 give "1080x1920"; the values depend
		// on the orientation when the object was built.
		String resolution = dm.widthPixels + "x" + dm.heightPixels;
		String phonebrand = android.os.Build.BRAND;
		String phonesystem = android.os.Build.VERSION.RELEASE;
		String phoneID = telephonyManager.getDeviceId();
		// Fixed order: carrier label (may be null), line number, resolution, brand, OS release,
		// device ID, app label.
		String[] info = { providersName, phonenumber, resolution, phonebrand,
				phonesystem, phoneID, appname };
		return info;
	}

	/**
	 * 得到电信运营商信息
	 */
	public String getProvidersName() {
		String ProvidersName = null;
		// 返回唯一的用户ID;就是这张卡的编号神马的 IMSI 国际移动用户识别码
		String IMSI = telephonyManager.getSubscriberId();
		System.out.println(IMSI);

		// Only these four prefixes are mapped; any other subscriber ID, or none (no SIM card or
		// SIM not ready), returns null.
		if (IMSI == null) {
			return null;
		}
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			ProvidersName = "中国移动";
		} else if (IMSI.startsWith("46001")) {
			ProvidersName = "中国联通";
		} else if (IMSI.startsWith("46003")) {
			ProvidersName = "中国电信";
		}
		return ProvidersName;
	}

}
