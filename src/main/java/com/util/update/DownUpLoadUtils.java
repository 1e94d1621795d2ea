/*
 * Static helpers for the update flow. hasNewVersion stores the given bean in a static field and
 * compares version names. down later reads that field, so it needs an earlier hasNewVersion call.
 * It then enqueues a DownloadManager request into the public Download folder and returns the
 * request id. showDownDialog shows a dialog with one button that runs a given download Runnable.
 */
package com.util.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.utils.android.PackageUtils;
import com.utils.java.StringUtils;

public class DownUpLoadUtils {
	/**
	 * Shared by all callers, so the last bean passed to hasNewVersion is the one down uses.
	 */
	private static DownLoadBean bean;
	@SuppressLint("NewApi")
	public static Long down(Context activity) throws PackageManager.NameNotFoundException {
		DownloadManager downloadManager = (DownloadManager) activity
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(bean.getNetUrl());
		DownloadManager.Request request = new DownloadManager.Request(uri);
		PackageInfo packageInfo = PackageUtils.getPcakgeInfo(activity);
		CharSequence labelName = packageInfo.applicationInfo
				.loadLabel(activity.getPackageManager());
		// The file goes to the public Download folder. For the label "Foo" and version "6.1" it is
		// saved as Foo_6.1.apk.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, labelName + "_" + bean.getNetVersionName() + ".apk");
		request.setTitle(labelName);
		request.setDescription(labelName + "下载中...");
		// setNotificationVisibility exists from Honeycomb onward, and earlier levels use
		// setShowRunningNotification instead.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		}else {
			request.setShowRunningNotification(true);
		}
		request.setMimeType("application/cn.trinea.download.file");
		// DownReceiver matches this returned id against incoming broadcasts.
		return downloadManager.enqueue(request);
	}
	public static boolean hasNewVersion(Context context,DownLoadBean bean) throws Exception{
		// Stored before any comparison, so down can use the bean even when this method returns
		// false or throws later.
		DownUpLoadUtils.bean = bean;
		String localVersionName, netVersionName;
		PackageInfo packageInfo = PackageUtils.getPcakgeInfo(context);
		localVersionName = packageInfo.versionName;
		netVersionName = bean.getNetVersionName();
		
		// split takes a regular expression, so the dot is escaped. For example, 6.1 splits into 6
		// and 1.
		String[] localVersionNmaes = localVersionName.split("\\.");
		String[] netVersionNamess = netVersionName.split("\\.");
		int minLength = Math.min(localVersionNmaes.length, netVersionNamess.length);
		// Example: local 6.2 against server 6.10 ties on 6, then 10 is greater than 2, so the
		// result is true.
		for (int i = 0; i < minLength; i++) {
			String netV = netVersionNamess[i];
			String localV = localVersionNmaes[i];
			// Numeric segments are compared as integers, so "10" beats "9". A non-numeric segment
			// falls back to string order. The first segment that differs decides.
			if(StringUtils.isNum(netV) && StringUtils.isNum(localV)){
				if (Integer.parseInt(netV) != Integer.parseInt(localV)) {
					return Integer.parseInt(netV) > Integer.parseInt(localV);
				}
			}else if(netV.compareTo(localV)!=0){
				return netV.compareTo(localV)>0;
			}
		}
		// When all shared segments tie, a longer server version counts as newer. For example,
		// "6.1.1" against "6.1" gives true.
		return netVersionNamess.length>localVersionNmaes.length?true:false;
	}
	/**
	 * Only a positive button is set, and the Runnable runs only when that button is pressed.
	 */
	public static void showDownDialog(Context context, final DownActivityUtils.DownRegisterReceiverRunnable down) {
		new AlertDialog.Builder(context)  
		.setPositiveButton("下载", new DialogInterface.OnClickListener() {  

            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            	down.run();
            }  
        }).create().show();  
		
	}
}
