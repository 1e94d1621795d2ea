/*
 * Receives DownloadManager broadcasts for one enqueued download and, on completion or a
 * notification click, offers the downloaded APK for installation. onReceive routes both actions to
 * getData. getData ignores other download ids and stops when no file exists. It also requires the
 * archive to carry this app's package name and the same signature set as the installed app before
 * it launches the installer view.
 */
package com.util.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import com.utils.android.LogToastUtils;

import java.util.Arrays;
import java.util.HashSet;

public class DownReceiver extends BroadcastReceiver {
	/**
	 * Holds the id returned by enqueue, which is compared with the id carried by each broadcast.
	 */
	private long myDownloadReference;
	public DownReceiver(long id) {
		this.myDownloadReference = id;
	}
	private void downLoadNotifyClick(Context context, Intent intent) {
	        getData(context, intent);
	}
	private void downLoadSuccess(Context context, Intent intent) {
	        getData(context, intent);
	        LogToastUtils.printToast(context, "下载成功");
	}
	@SuppressLint("NewApi")
	private void getData(Context context, Intent intent) {
        // Broadcasts for other downloads carry a different id and fall through without action.
        long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);  
        LogToastUtils.printLog(getClass(), "reference:"+reference+",myDownloadReference:"+myDownloadReference);
        if (myDownloadReference == reference) {  
        	DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);  
            Uri filepath = downloadManager.getUriForDownloadedFile(reference); 
            // 下载未成功时没有文件
            if (filepath == null) {
                return;
            }
            LogToastUtils.printLog(getClass(), filepath.toString());
            // The installer is launched only when the archive's package name and signatures match
            // this app.
            if (!matchesInstalledPackage(context, downloadManager, reference)) {
                LogToastUtils.printLog(getClass(), "package signature mismatch:" + filepath.toString());
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(filepath,"application/vnd.android.package-archive");
            // The receiver's context need not be an activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);  
        }
	}
	@SuppressLint("NewApi")
	private boolean matchesInstalledPackage(Context context, DownloadManager downloadManager, long reference) {
		String localPath = null;
		// Filtering by id gives at most one row, and the finally block closes the cursor even if
		// reading the column throws.
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(reference));
		if (cursor == null) {
			return false;
		}
		try {
			if (cursor.moveToFirst()) {
				// A filesystem path is needed here because getPackageArchiveInfo takes a path, not
				// a content Uri.
				localPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
			}
		} finally {
			cursor.close();
		}
		if (localPath == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(localPath, PackageManager.GET_SIGNATURES);
		// An archive that cannot be parsed, has no signatures or names another package is
		// rejected.
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null) {
				return false;
			}
			// Comparing sets ignores order. For example, installed {A} against archive {A}
			// matches, while {A} against {B} or {A} against {A, B} does not.
			return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions other than completion and notification click are ignored.
		String action = intent.getAction();
        // 下载成功  
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) { 
        	downLoadSuccess(context, intent);
        }else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
			downLoadNotifyClick(context, intent);
		}
	}
}
