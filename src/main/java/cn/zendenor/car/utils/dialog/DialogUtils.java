/*
 * Shows one app-wide dialog whose title, body view, button labels and callbacks are reset on every
 * call. getSimpleDialog wraps a message in a TextView and hands it to getViewDialog. getViewDialog
 * takes the cached dialog through getInstance, or inflates a new one for a new context, then swaps
 * in the body, rewires the three buttons to the given listener and shows the dialog. Because the
 * dialog and its views are static fields, the most recent call's listener handles all clicks until
 * the next call.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.LogToastUtils;

/**
 * 全局Dialog，通过此类调用，不可违程序退出之前不用，会造成dialog泄露
 * 这是一个单例
 */
public class DialogUtils {

	/**
	 * All widgets are static and shared, so only one such dialog exists at a time. Each call from
	 * the same context reconfigures the same instance.
	 */
	private static Button cancel;
	private static Button submit;
	private static Dialog dialog;
	/**
	 * Compared by reference in getInstance, not with equals.
	 */
	private static Context dialogContext;
	private static LinearLayout layout;
	private static Button titleBt;
	private static TextView titleTv;
	
	public static void dialogClear(){
	}
	
	/**
	 * Returns the button from the latest inflation, or null before any dialog has been built;
	 * later calls may relabel it and replace its listener.
	 */
	public static Button getCancel() {
		return cancel;
	}
	
	/**
	 * The dialog and its views are bound to the Context passed on creation.
	 */
	private static Dialog getDialogInstance(Context context) {
		dialogContext = context;
		dialog = new Dialog(context, R.style.dialog_theme);
		View root = ((LayoutInflater)context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE)).inflate(
		      R.layout.dialog_view_layout, null);
		titleTv = (TextView) root.findViewById(R.id.dialog_title);
		titleBt = (Button) root.findViewById(R.id.dialog_bg);
		submit = (Button) root.findViewById(R.id.dialog_submit);
		cancel = (Button) root.findViewById(R.id.dialog_cancel);
		layout = (LinearLayout) root.findViewById(R.id.dialog_layout);
		
		//获取dialog width
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		// The content width is the screen width minus 10 px; for example, a 1080 px wide screen
		// gives 1070.
		int width = dm.widthPixels - 10;
		
		dialog.addContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT));
		
		return dialog;
	}

	private static Dialog getInstance(Context context) {
		printLog("context:" + context.hashCode());
		// The cached dialog is returned while the same context asks for it; another context (a new
		// screen after the first one finished) gets a dialog of its own.
		if(dialog != null && dialogContext == context){
			printLog("dialog != null");
			return dialog;
		}	
		printLog("dialog == null");
		return getDialogInstance(context);
	}
	
	private DialogUtils() {}
	
	public static Dialog getSimpleDialog(Context context, String title, 
			String message, String submitMessage, String cancelMessage, DialogUtilsClickListener click){
		TextView messageTv = new TextView(context);
		messageTv.setTextSize(18);
		messageTv.setPadding(5, 10, 5, 10);
		messageTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		messageTv.setText(message);
		
		return getViewDialog(context, messageTv, title, null, submitMessage, cancelMessage, click);
	}

	public static Button getSubmit() {
		return submit;
	}
	
	public static Dialog getViewDialog(Context context, View subRoot, String titleTvText, String titleBtText,
			String submitMessage, String cancelMessage, DialogUtilsClickListener click){
		// The return value is not needed, because getInstance refreshes the static dialog and view
		// fields that the rest of this method uses.
		getInstance(context);
		
		// A null title hides the text title; a null button text hides the title button.
		if(titleTvText != null){
			titleTv.setText(titleTvText);
		}else {
			titleTv.setVisibility(View.GONE);
		}
		if(titleBtText != null){
			titleBt.setText(titleBtText);
			titleBt.setVisibility(View.VISIBLE);
		}else{
			titleBt.setVisibility(View.GONE);
		}
		
		// The previous caller's body is removed first. subRoot must not already have a parent,
		// because Android's addView throws IllegalStateException in that case.
		layout.removeAllViews();
		layout.addView(subRoot);
		
		submit.setText(submitMessage);
		cancel.setText(cancelMessage);
		
		// All three buttons are enabled on every call, which undoes any disabling done through
		// getSubmit or getCancel during an earlier use.
		submit.setEnabled(true);
		cancel.setEnabled(true);
		titleBt.setEnabled(true);
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes only when the callback returns true; returning false keeps it
				// open, for example after a failed input check.
				boolean b = click.onSubmitClick(v);
				if(b){
					DialogUtils.dialog.dismiss();
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.onCancelClick();
				// Dismissing also fires the dismiss listener below, so on cancel onCancelClick
				// runs a second time.
				DialogUtils.dialog.dismiss();
			}
		});
		
		titleBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(click.onTitleButtonClick(v)){
					DialogUtils.dialog.dismiss();
				}
			}
		});
		
		// Runs on every dismissal, including after a submit or title click that returned true, so
		// onCancelClick also follows a successful submit.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				click.onCancelClick();
			}
		});
		
		dialog.show();
		
		return dialog;
	}
	
	/**
	 * The two boolean callbacks decide whether their click closes the dialog; onCancelClick can't
	 * keep it open.
	 */
	public interface DialogUtilsClickListener{
		public boolean onSubmitClick(View v);
		public void onCancelClick();
		public boolean onTitleButtonClick(View v);
	}
	
	private static void printLog(String string) {
		LogToastUtils.printLog("DialogUtils", string);
	}
	
}
