/*
 * Static helpers for the update flow: creating the target APK file on external storage, checking
 * that storage is mounted, launching the system installer, and logging or showing toasts. apkfile
 * is shared state that createApkFile sets and getApkFile returns. getApkFile returns null until a
 * file has been created in this process.
 */
package cn.zendenor.car.app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class Utils {
     static  File apkfile;
	public static File createApkFile( ) throws IOException{
		File savePath = new File(Environment.getExternalStorageDirectory(),"fht/fhtDown");
            // The mkdirs result is not checked; if the folder is missing, createNewFile throws
            // IOException.
            if(!savePath.exists()) {
            	savePath.mkdirs();
            }
           // The millisecond timestamp gives each call a distinct name, and each call replaces the
           // remembered file.
           apkfile = new File(savePath,"fht_"+System.currentTimeMillis()+".apk");
           apkfile.createNewFile();       
	return apkfile;
	}
	public static File getApkFile(){
		return apkfile;
	}
	/**
	 * Returns false and shows an alert when external storage isn't mounted. The context must be
	 * able to host a dialog.
	 */
	public static boolean havingSDCard(final Context context) {
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("当前设备无SD卡，数据无法下载");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
			return false;
		}
		return true;

	}
	public static void installApk(Context mContext,File apkfile){
		// Does nothing when the file is missing; apkfile itself must be non-null.
		if(apkfile.exists()){
			Intent i = new Intent(Intent.ACTION_VIEW);  
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),  
					"application/vnd.android.package-archive");  
			// Hands the file URI to whichever activity handles the package-archive type, normally
			// the system installer.
			mContext.startActivity(i);  
			
		}
	}
	public static void printLog(String message){
		Log.d("updateApp", message);
	}
	
	public static void printToast(Context mContext,String message){
		Toast toast = Toast.makeText(mContext, message,
				Toast.LENGTH_SHORT);
		// Centers the toast instead of using the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
