/*
 * Activity that lets the user pick an image and share it again, shares a bundled drawable saved to
 * external storage, and checks for an app update each time it resumes. Picking an image starts a
 * chooser with request code 1, and onActivityResult passes the returned Uri to shareImage.
 * onResume builds a new DownActivityUtils and calls checkDown. When the server version is newer,
 * that helper calls setDialogSubmitRunnable here, and the dialog's download button runs the
 * Runnable it supplies. onPause unregisters any download receiver registered since that resume.
 */
package com.example.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.util.update.DownActivityUtils;
import com.util.update.DownLoadBean;
import com.utils.android.BitmapUtils;
import com.utils.android.IntentUtils;
import com.utils.android.LogToastUtils;
import com.utils.http.HttpFileUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class MainActivity extends Activity implements DownActivityUtils.DownDialogSumbitRunnable{
	/**
	 * Recreated in every onResume and used in onPause, so onPause relies on onResume having run
	 * first.
	 */
	DownActivityUtils downUtils;
	
	//------------- 分享图片 --------- 
	public void chooseImage() {
		Intent intent = new Intent();
		intent.setType("image/*");//设置MimeType
		intent.setAction(Intent.ACTION_GET_CONTENT);//打开选择文件夹
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Request code 1 must match the check in onActivityResult, or the picked image is never
		// shared.
		startActivityForResult(Intent.createChooser(intent, "Message"),1);//返回onActivityResult(int requestCode, int resultCode, Intent data)方法
	}
	/**
	 * 选择图片
	 */
	public void clicktv1(View view){
		chooseImage();
	}
	/**
	 * 选择图片
	 */
	public void clicktv2(View view){
		chooseImage();
	}
	public void clicktv3(View view){
		IntentUtils.pingfeng(this);;
	}
	
    public void clicktv4(View view) {
    	// The file is written only when missing, so a file already at this path is shared as it
    	// is.
    	File file  = new File(Environment.getExternalStorageDirectory(),"temp/liantu.png");
    	if(!file.exists()){
    		// The cast requires the resource to be a bitmap drawable; any other drawable type
    		// throws ClassCastException.
    		Drawable drawable = getResources().getDrawable(R.drawable.loading_01);
    		BitmapDrawable bd = (BitmapDrawable) drawable;
    		// The folder and file name mirror the path built above, so the share call below points
    		// at the saved file.
    		BitmapUtils.bitmapSave(bd.getBitmap(), "temp", "liantu.png", false);
    	}
    	IntentUtils.share(this, "fdsfsd", file);
    }

	//---------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
	/**
	 * 选中的图片分享出去
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored, so data is read only after a
		// successful pick.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			shareImage(data.getData());
		}
	}
	@Override
	protected void onResume() {
		// A fresh helper on each resume means the update dialog can reappear every time the
		// activity returns to the foreground while the server version is newer.
		downUtils = new DownActivityUtils(this);
		// This version name is compared segment by segment with the installed versionName, and the
		// URL is what DownloadManager fetches if the user accepts.
		DownLoadBean bean = new DownLoadBean("6.1", "http://app.sample-site.example/index.php?mod=appdown&act=android");
		downUtils.checkDown(bean);
		super.onResume();
	}
	@Override
	protected void onPause() {
		downUtils.unregisterReceiver();
		super.onPause();
	}
	

	/**
	 * Returns the intent it has already started, so callers get it only to inspect.
	 */
	public Intent shareImage(Uri uri){
        Intent shareIntent = new Intent();
        shareIntent.setType("image/*");
        // 任务重置时清除此 Activity
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.setAction(Intent.ACTION_SEND);
        Log.i("MainActivity", "shareImage:  Uri="+uri);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "fdsafdsf"));
        return shareIntent;
    }
	private void tt() {
		LogToastUtils.printToast(this, "fdsfsdf");
		String url = "http://www.sample-site.example/fang/api/appsell/gl_member_mystatus.php?member_id=1" ;
		
		File f = new File(Environment.getExternalStorageDirectory(),"temp/1.png");
		try {
			// Both failure types are only printed, and the method returns normally either way.
			HttpFileUtils.upload(url,f,"member_status",null);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void setDialogSubmitRunnable(final Runnable run) {
		// The positive button runs the Runnable from DownActivityUtils, which enqueues the
		// download and registers the completion receiver. The negative button only closes the
		// dialog.
		new AlertDialog.Builder(this)  
        .setTitle("title")  
        .setMessage("message")  
        .setPositiveButton("下载", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                run.run();
            }  
        })  
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {  

            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            }  
        }).create().show();  
	}
}
