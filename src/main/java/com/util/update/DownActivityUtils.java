/*
 * Ties the update check to an activity. checkDown compares versions and, when the server is newer,
 * hands a Runnable to the activity through DownDialogSumbitRunnable so the activity decides how to
 * ask for confirmation. Running that Runnable enqueues the download and registers a DownReceiver.
 * unregisterReceiver undoes that registration once.
 */
package com.util.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

public class DownActivityUtils {
	private Boolean registerBoolean = false;
	private BroadcastReceiver receiver;
	Activity context;
	public DownActivityUtils(Activity context){
		// Failing at construction keeps the later cast in checkDown from failing.
		if (!(context instanceof DownDialogSumbitRunnable) ) {
			throw new  RuntimeException("Activity 应实现 DownDialogSumbitRunnable");
		}
		this.context = context;
	}
	public void checkDown(DownLoadBean bean) {
		// DownloadManager exists from API level 9, so below it the check is skipped entirely.
		if (Build.VERSION.SDK_INT>=9) {
			try {
				if (!DownUpLoadUtils.hasNewVersion(context, bean)) {
					return ;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			DownDialogSumbitRunnable context = (DownDialogSumbitRunnable)this.context;
			context.setDialogSubmitRunnable(new DownRegisterReceiverRunnable());
		}
	}
	class DownRegisterReceiverRunnable implements Runnable{
		@Override
		public void run() {
			try {
				long id = DownUpLoadUtils.down(context);
				IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
				filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
				receiver = new DownReceiver(id);
				context.registerReceiver(receiver, filter);
				// Set only after registration succeeds, so unregisterReceiver acts only on a
				// receiver that was actually registered.
				registerBoolean = true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	public void unregisterReceiver(){
		if (registerBoolean) {
			context.unregisterReceiver(receiver);
			registerBoolean=false;
		}
	}
	public interface DownDialogSumbitRunnable{
		void setDialogSubmitRunnable(Runnable run);
	}
	
}
