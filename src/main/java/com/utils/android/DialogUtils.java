/*
 * Builds and immediately shows a progress dialog with the progress_dialog style and the
 * dialog_progress_layout content. The caller gets back a dialog that is already showing and must
 * dismiss it, since back cancels it but a touch outside does not.
 */
package com.utils.android;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.utils.R;

public class DialogUtils {
	private static Dialog getDialog(Context context) {
		Dialog dia = new Dialog(context, R.style.progress_dialog);
		dia.setCancelable(true);
		dia.setCanceledOnTouchOutside(false);
		return dia;
	}

	public static Dialog getProgressDialog(Context context) {
		return getProgressDialog(context, null);
	}

	public static Dialog getProgressDialog(Context context, String msg) {
		Dialog dialog = getDialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.dialog_progress_tv);
		// A null message leaves the layout's own text.
		if (msg != null) {
			tv.setText(msg);
		}
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

}
