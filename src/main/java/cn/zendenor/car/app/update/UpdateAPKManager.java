/*
 * Drives the update flow. checkUpdateInfo compares the server version and, if it is newer, shows a
 * prompt. Accepting the prompt opens a dialog with a non-draggable progress bar and starts the
 * download thread, and that dialog's buttons either move progress to a notification or cancel.
 * backDownApk instead starts a silent download in notification mode, but only on Wi-Fi.
 */
package cn.zendenor.car.app.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cn.zendenor.car.utils.android.NetUtils;

public class UpdateAPKManager {
	private Context mContext;
	private Dialog noticeDialog;
	private Dialog downloadDialog;
	/**
	 * Static and package-visible: each new manager overwrites it, and every DownLoadRunnable reads
	 * it when its thread starts.
	 */
	static String apkurl;
	private SeekBar sb;
	DownLoadRunnable downLoadRunnable;

	public UpdateAPKManager(Context context, String downloadUrl) {
		this.mContext = context;
		apkurl = downloadUrl;
	}
	/**
	 * Returns true only when Wi-Fi is connected and the thread has started; it does not wait for
	 * the download. Notification mode never uses dh.
	 */
	public boolean backDownApk(DownHanlder dh){
		boolean result = false;
		try {
			// 如果当前在wifi环境下，就直接下载apk
			if(NetUtils.isWifiConnected(mContext)){
				downLoadRunnable = new DownLoadRunnable(dh, mContext,false);
				// The constructor's false already selects notification mode, but this call creates
				// the NoticeUtils; without it no notification appears.
				downLoadRunnable.setDialogOrNoticeRefresh(false);
				Thread downLoadThread = new Thread(downLoadRunnable);
				downLoadThread.start();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 检测网络版本和本地版本，决定是否进行更新
	 * 
	 * @param maxversion
	 */
	public boolean checkUpdateInfo(String maxversion) {
		boolean result = false;
		try {
			// 如果服务器版本比当前版本高
			if (CheckNewVersion.hasNewVersion(mContext, maxversion)) {
				showNoticeNewVersionDialog();
				result = true;
			} else {
				Utils.printToast(mContext, "你的版本已是最新的");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;

	}

	private void downloadApk() {
		try {
			 // createApkFile makes a fresh file and remembers it in Utils, which the notification
			 // path reads back later.
			 DownHanlder dh = new DownHanlder(mContext,Utils.createApkFile(), sb, downloadDialog);
			 downLoadRunnable = new DownLoadRunnable(dh, mContext,true);
			Thread downLoadThread = new Thread(downLoadRunnable);
			downLoadThread.start();
		} catch (Exception e) {
			// An IOException from creating the file lands here. The caller has already shown the
			// dialog, so it is dismissed here.
			Utils.printToast(mContext, "没有sd卡，下载失败");
			downloadDialog.dismiss();
			e.printStackTrace();
		}

	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		sb = new SeekBar(mContext);
		sb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		sb.setMax(100);
		// 捕获touch事件，让滚动条拖动失效
		sb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		builder.setView(sb);
		builder.setPositiveButton("后台下载",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Switches the running download to notification updates; the SeekBar stops
						// receiving progress once the dialog closes.
						downLoadRunnable.setDialogOrNoticeRefresh(false);
					}
				});
		builder.setNegativeButton("取消下载",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The loop stops after its current chunk, and the partial file stays on
						// disk.
						downLoadRunnable.cancelDownLoad();
					}
				});
		// The dialog and sb must exist before downloadApk runs, so that the handler can reach
		// both.
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	private void showNoticeNewVersionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("有最新的软件包哦，亲快下载吧~");
		builder.setPositiveButton("下载",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});
		builder.setNegativeButton("以后再说",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		noticeDialog = builder.create();
		noticeDialog.show();
	}
}
