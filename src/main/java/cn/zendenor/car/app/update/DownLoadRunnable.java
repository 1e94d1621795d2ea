/*
 * Streams the APK from UpdateAPKManager.apkurl into Utils.getApkFile() on a background thread.
 * Progress is reported either as DownHanlder messages or as a status-bar notification, and
 * refresh() picks the route from the mode flag. Switching to notification mode through
 * setDialogOrNoticeRefresh also creates the NoticeUtils that mode needs. cancelDownLoad sets a
 * flag that the loop checks after each chunk.
 */
package cn.zendenor.car.app.update;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadRunnable implements Runnable{

	InputStream is;
	FileOutputStream fos;
	/**
	 * Percentage of bytes read, recomputed after each read. It stays 0 when the server sends no
	 * content length.
	 */
	int progress;
	/**
	 * Set from the UI thread and read by the download loop.
	 */
	volatile boolean interceptFlag = false;
	DownHanlder mHandler;
	Context context;
	NoticeUtils noticeUtils ;
	boolean dialogOrNoticeRefresh;
	public DownLoadRunnable(DownHanlder dh,Context context,boolean dialogOrNoticeRefresh) {
		this.mHandler = dh;
		this.context = context;
		this.dialogOrNoticeRefresh = dialogOrNoticeRefresh;
	}
	
	
	public void cancelDownLoad(){
		interceptFlag = true;
	}

	

	public void refresh(int what){
		if(dialogOrNoticeRefresh){
			refreshDialog(what);
		}else{
			refreshNotice(what);
		}
	}
	//dialog刷新
	public void refreshDialog(int what){
		mHandler.obtainMessage(what, progress, 0).sendToTarget();
		
	}
	//通知刷新，考虑到noticemanager刷新过于频繁，会比较费资源，所以
	//加一个计数，10个刷新一次
	int noticeCount = 0;
	public void refreshNotice(int what){
		noticeCount ++;
		// Notifies on calls 1, 10, 20, 30 and so on, which is about one progress tick in ten. The
		// count includes the final success call.
		if(noticeUtils != null && (noticeCount%10==0 || noticeCount==1)){
			noticeUtils.displayNotificationMessage(progress);
		}
		// Notification mode has no handler to do this, so the install starts here on the download
		// thread.
		if(what==DownHanlder.DOWN_SUCCESS){
			Utils.installApk(context,Utils.getApkFile());
		}
	}
	
	@Override
	public void run() {
		try {
			URL url = new URL(UpdateAPKManager.apkurl);
			Utils.printLog(url.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			conn.setReadTimeout(2000);
			int length = conn.getContentLength();
			is = conn.getInputStream();
			File apkfile = Utils.getApkFile();
			fos = new FileOutputStream(apkfile);
			int count = 0;
			byte buf[] = new byte[1024];
			do {
				refresh(DownHanlder.DOWN_UPDATE);
				int numread = is.read(buf);
				count += numread;
				if (length > 0) {
					// Example: after 524288 bytes of a 1048576-byte body, ceil(50.0) gives 50.
					progress = (int) Math.ceil(((float) count / length) * 100);
				}
				// 更新进度
				if (numread <= 0) {
					// read returns -1 at the end of the stream, which ends the loop and starts the
					// install.
					refresh(DownHanlder.DOWN_SUCCESS);
					// 下载完成通知安装
					break;
				}
				fos.write(buf, 0, numread);
			} while (!interceptFlag);// 点击取消就停止下载.

		} catch (Exception e) {
			// Every failure, an unreachable URL included, takes this path. In notification mode it
			// only counts a tick and may redisplay progress.
			refresh(DownHanlder.DOWN_ERR);
			e.printStackTrace();
		}finally{
			try {
				if(fos!=null)
				fos.close();
				if(is!=null)
				is.close();
			} catch (IOException e) {
			
				e.printStackTrace();
			}
			
		}
		
	}
	/**
	 * Only a switch to notification mode has any effect; passing true is ignored.
	 */
	public void setDialogOrNoticeRefresh(boolean dialogOrNoticeRefresh){
		if(!dialogOrNoticeRefresh){
			this.dialogOrNoticeRefresh  = dialogOrNoticeRefresh;
			noticeUtils = new NoticeUtils(context);
		}
	}

}
