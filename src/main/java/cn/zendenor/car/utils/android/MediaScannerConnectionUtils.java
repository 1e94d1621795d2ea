/*
 * Scans one path with the media scanner and opens the result in a viewer, with a progress dialog
 * shown meanwhile. startScan connects, and the scanner then calls onMediaScannerConnected, which
 * requests the scan. On completion, onScanCompleted dismisses the dialog and starts ACTION_VIEW
 * for the URI, or shows a toast when there is none. It then tells the listener and disconnects.
 * conn is shared by these callbacks and is cleared after each completed scan.
 */
package cn.zendenor.car.utils.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import cn.zendenor.car.components.ActivityMain;

public class MediaScannerConnectionUtils implements
		MediaScannerConnection.MediaScannerConnectionClient {
	/**
	 * MIME pattern that matches any image type, passed as fiileType.
	 */
	public static final String IMAGE_FILE_TYPE = "image/*";
	String scanPath;
	String fiileType;
	Activity context;
	private MediaScannerConnection conn;
	ProgressDialog pd;
	scannerListener listener;

	/**
	 * 文件扫描
	 * 
	 * @param context
	 *            上下文运行环境
	 * @param scanPath
	 *            扫描的路径
	 * @param fiileType
	 *            文件类型
	 */
	public MediaScannerConnectionUtils(Activity context, String scanPath,
			String fiileType) {
		this.context = context;
		this.scanPath = scanPath;
		this.fiileType = fiileType;
	}

	@Override
	public void onMediaScannerConnected() {
		pringLog("onMediaScannerConnected" + conn);
		// A scan can be requested only on a live connection, so it waits for this callback.
		conn.scanFile(scanPath, fiileType);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		pd.dismiss();
		try {
			pringLog(uri + "success" + conn);
			pringLog("URI " + uri);
			if (uri != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				// Started for a result with the Gallery request code, so the calling activity can
				// react when the viewer returns.
				context.startActivityForResult(intent, ActivityMain.Constants.ActivityRequestCode.Gallery);
				if (listener != null) {
					listener.onFinish(true);
				}
			} else {
				if (listener != null) {
					listener.onFinish(false);
				}
				LogToastUtils.printToast(context, "无拍照记录");
			}
		} finally {

			// This runs even if starting the viewer throws, so the connection is closed after each
			// scan.
			conn.disconnect();
			conn = null;
		}
	}

	void pringLog(String msg) {
		LogToastUtils.printLog("MediaScannerConnectionUtils", msg);
	}

	public void startScan(scannerListener listener) {
		pringLog("startScan" + conn);
		// A previous scan still connected is disconnected before a new one starts.
		if (conn != null) {
			conn.disconnect();
		}
		conn = new MediaScannerConnection(context, this);
		conn.connect();
		this.listener = listener;
		pd = ProgressDialog.show(context, null, "正在扫描...");
	}

	public interface scannerListener {
		void onFinish(boolean success);
	}
}
