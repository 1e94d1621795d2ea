/*
 * Shows download progress as a notification whose custom layout holds a title, a percentage text
 * and a progress bar. Tapping the notification opens the installer for Utils.getApkFile(). The
 * constructor reads the app label once to title the notification, and a fixed default title stays
 * if the package lookup fails.
 */
package cn.zendenor.car.app.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

import cn.zendenor.car.utils.android.PackageAdmin;
import cn.zendenor.view.R;

public class NoticeUtils {
	NotificationManager nm;
	Context context;
	//默认是升级应用
	private String applicationnName = "升级应用";
	
	boolean isFirstStart = true;
	
	public NoticeUtils(Context context){
		this.context = context;
		nm = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// Replaces the default title with the app's label string.
			PackageInfo info = PackageAdmin.getPcakgeInfo(context);
			int lableRes = info.applicationInfo.labelRes;
			applicationnName = context.getString(lableRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void displayNotificationMessage(int count) {
		// 显示提示信息，点击进入安装界面
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setDataAndType(
				Uri.parse("file://" + Utils.getApkFile().toString()),
				"application/vnd.android.package-archive");
		// SINGLE_TOP reuses the target activity when it is already on top instead of stacking
		// another copy.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 and an equal intent on each call let the system return the existing
		// PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = applicationnName;
		notification.when = System.currentTimeMillis();
		// The notification disappears once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.number = 1;

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				cn.brarano.fht.R.layout.more_version_update);
		contentView.setTextViewText(cn.brarano.fht.R.id.n_title, 
				applicationnName + "下载提示");
		contentView.setTextViewText(cn.brarano.fht.R.id.n_text, "当前进度：" + count + "% ");
		// The maximum is fixed at 100 to match the percentage computed by DownLoadRunnable.
		contentView.setProgressBar(cn.brarano.fht.R.id.n_progress, 100, count, false);
		notification.contentView = contentView;
		
		// The notification is then posted with id 0 every time, so each update replaces the
		// previous one instead of adding another.
		notification.contentIntent = contentIntent;
		// 把Notification传递给NotificationManager
		nm.notify(0, notification);
	}

}
