/*
 * Handler that turns download messages into UI actions. A progress message moves the SeekBar,
 * success launches the installer for the file given at construction, and an error shows a toast
 * and closes the download dialog.
 */
package cn.zendenor.car.app.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import java.io.File;

public class DownHanlder extends Handler {
	public static final int DOWN_UPDATE = 1;
	public static final int DOWN_SUCCESS = 2;
	public static final int DOWN_ERR = 3;
	Context context;
	File apkFile;
	SeekBar sb;
	Dialog downloadDialog;
	
	/**
	 * sb and downDialog may be null; each branch checks them before use.
	 */
	public DownHanlder(Context context,File apkFile, SeekBar sb,Dialog downDialog) {
		this.context = context;
		this.apkFile = apkFile;
		this.sb = sb;
		this.downloadDialog = downDialog;

	}
	@Override
	public void handleMessage(Message msg) {
		// arg1 holds the percentage, and only DOWN_UPDATE reads it.
		int progress = msg.arg1;
		switch (msg.what) {
		case DOWN_UPDATE:
			if(sb != null){
				sb.setProgress(progress);
			}
			break;
		case DOWN_SUCCESS:
			// Installs the file fixed at construction, not the one Utils currently remembers.
			Utils.installApk(context, apkFile);
			break;
		case DOWN_ERR:
			Utils.printToast(context, "网络或SD卡异常");
			if(downloadDialog != null){
				downloadDialog.dismiss();	
			}
			break;
		default :
		}
	}


}
