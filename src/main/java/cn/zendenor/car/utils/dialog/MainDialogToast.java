/*
 * Shows a message in red text in a dialog that closes after ten seconds, on a long press, or when
 * dismiss() is called. The same dialog can also show a zoomable bitmap. The constructor records
 * the screen width and creates the dialog once; show and showImageDialog each replace its content
 * view. cameraReceingBack is separate from the instance state: it asks the user to confirm and
 * posts the given Runnable only on confirmation.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.PhoneInfo;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class MainDialogToast {
	
	private Handler handler; 		
	
	/**
	 * Auto-hide delay of 10,000 ms, which is 10 seconds.
	 */
	final private int durationMillis = 10000;

	private Activity context; 		
	private Dialog dialog;  		
	private int width;	
	
	public static void cameraReceingBack(Activity activityMain, Handler handler, Runnable run) {
		Dialog dialog = DialogUtils.getSimpleDialog(activityMain, "提示", "拍照处理中，确认返回吗?返回将无法收到拍照信息。", "确定", "取消", 
				new DialogUtils.DialogUtilsClickListener() {
					@Override
					public void onCancelClick() {}
					@Override
					public boolean onSubmitClick(View v) {
						// The Runnable is posted only on confirmation; returning true lets
						// DialogUtils close the dialog.
						handler.post(run);
						return true;
					}
					@Override
					public boolean onTitleButtonClick(View v) {return false;}
				});
		dialog.show();
	}
	
	public MainDialogToast(Activity context, Handler handler) {
		this.handler = handler;	this.context = context;
		DisplayMetrics dmDisplayMetrics = PhoneInfo.getDisplayMetrics(context);
		width = dmDisplayMetrics.widthPixels;
		initDialog();
	}
	
	public void dismiss() {
		if(dialog != null) dialog.dismiss();
		// Also removes the pending auto-hide, so a timer from an earlier message can't close a
		// later one.
		handler.removeCallbacks(hideRunable);
	}
	
	private void initDialog() {
		if(dialog == null){
			dialog = new Dialog(context, R.style.MyDialog);
			dialog.setCancelable(true);
			// FLAG_NOT_FOCUSABLE keeps this window from taking input focus, so key input stays
			// with the window behind it.
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}
	      
	private Runnable hideRunable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};
	
	public void show(String text, final View.OnClickListener l) {
		initDialog();
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(18);
		view.setBackgroundResource(R.color.white);
		view.setTextColor(context.getResources().getColor(cn.zendenor.view.R.color.red));
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		View.OnLongClickListener longClick = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Closes the dialog at once without removing the pending hide; when that hide runs
				// later, it only calls dismiss again.
				dialog.dismiss(); return true;
			}
		};
		// The timer starts before the dialog is shown. Each call replaces the pending hide, so a
		// newer toast gets its full ten seconds.
		handler.removeCallbacks(hideRunable);
		handler.postDelayed(hideRunable, durationMillis);
		view.setOnClickListener(l);
		view.setOnLongClickListener(longClick);
		// The message area is 10 px narrower than the screen, with its height set to fit the text.
		dialog.setContentView(view, new ViewGroup.LayoutParams(width - 10, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	
    public void showImageDialog(Bitmap bm, final Dialog dialogP) {
    	// Closes any shown message and cancels its timer first, so the image view has no
    	// auto-hide.
    	dismiss();
		View view = LayoutInflater.from(context).inflate(R.layout.main_dialog_image, null);
		ImageViewTouch mImage = (ImageViewTouch) view.findViewById(R.id.main_dialog_image);
		// zoom range 0.5 to 8, given with the bitmap
		mImage.setImageBitmap(bm, null, 0.5f, 8);
		
		ImageView close = (ImageView) view.findViewById(R.id.main_dialog_image_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(dialogP != null) dialogP.setCancelable(true);
			}
		});
		
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The parent dialog can't be cancelled while the image is shown; the close button makes it
		// cancellable again.
		if(dialogP != null) dialogP.setCancelable(false);
    	dialog.show();
    }

}
