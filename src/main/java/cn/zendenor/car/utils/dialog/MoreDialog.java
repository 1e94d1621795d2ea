/*
 * Provides an exit confirmation and a change-password dialog, both built on DialogUtils.
 * modifyPassword inflates two input fields and checks them on submit: network, length, the old
 * password against the stored UserBean, then the new password pattern. It then calls UpdateCarPwd
 * on a new thread and posts the outcome through the caller's handler. On success, the new password
 * is stored in the UserBean, written through SharedPreferenceUtils, and the dialog is hidden.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;

public class MoreDialog {
	
	private LayoutInflater inflater;		//这是在dialog中获取的宿主inflater
	private Dialog dialog;
	private EditText oldPasswordEt;
	private EditText newPasswordEt;
	ActivityMain context;
	Handler handler;
	
	
	public static void exitApp(Activity context){
		DialogUtils.getSimpleDialog(context, "退出应用", "确定要退出应用吗?", "确定", "取消",
				new DialogUtils.DialogUtilsClickListener() {
					@Override
					public void onCancelClick() { }
					@Override
					public boolean onSubmitClick(View v) {
						FHTApplication.getInstance().exit();
						return true;
					}
					@Override
					public boolean onTitleButtonClick(View v) {return false;}
				});
	}
	
	public MoreDialog(ActivityMain activity, Handler handler) {
		this.context = activity;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	
	}
	
	public void hide(){
		// Dialog.hide hides the window without dismissing it, so DialogUtils' dismiss listener and
		// onCancelClick don't run.
		if(dialog != null) dialog.hide();
	}

	
	private View initModifyUserView() {
		View v = inflater.inflate(R.layout.more_dialog_modify_password, null);
		oldPasswordEt = ((EditText) v.findViewById(R.id.more_dialog_modify_password_et1));
		newPasswordEt = ((EditText) v.findViewById(R.id.more_dialog_modify_password_et2));
		return v;
	}
	
	public void modifyPassword(final UserBean user){
		View v = initModifyUserView();
		dialog = DialogUtils.getViewDialog(context, v, context.getResources().getString(R.string.more_modify_user_password), null, "确定", "取消",
			new DialogUtils.DialogUtilsClickListener() {
				@Override
				public void onCancelClick() { }
				@Override
				public boolean onSubmitClick(View v) {
					if(!NetUtils.isConnected(context)){
						printToast("无网络连接");
						return false;
					}
					
					final String oldPassword = oldPasswordEt.getText().toString();
					final String newPassword = newPasswordEt.getText().toString();
					// Any entry shorter than 2 characters is treated as empty.
					if(oldPassword.length() < 2 || newPassword.length() < 2){
						printToast("原密码或新密码不能为空");
						return false;
					}
					
					// The old password is checked against the copy held in the UserBean before the
					// service is contacted.
					if(!oldPassword.equals(user.getPassWord())){
						printToast("原密码不正确");
						return false;
					}
					
					// \w matches letters, digits and underscore, and the possessive {6,}+ needs
					// six or more of them: "abc12" fails and "abc123" passes.
					if(!newPassword.matches("\\w{6,}+")){//修改密码长度在6以上
						printToast("新密码要求至少6位字母或数字");
						return false;
					}
					
					// The progress dialog is shown on the click thread before the network thread
					// starts, and each outcome below dismisses it.
					final ProgressDialog pd = ProgressDialog.show(context, null, "修改密码...");
					new Thread(){
						@Override
						public void run() {
							try {
								final boolean b = WebServiceUtils.getInstance().UpdateCarPwd(
										user.getCurrentCarBean().getTerminalID(), oldPassword, newPassword);
								// The result goes through the caller's handler, so the UI updates
								// and the preference write run on that handler's thread.
								handler.post(new Runnable() {
									@Override
									public void run() {
										pd.dismiss();
										if(b){
											user.setPassword(newPassword);
											SharedPreferenceUtils.writeUser(context, user);
											printToast("修改成功");
											hide();
										}else{
											printToast("修改失败");
										}
									}
								});
							} catch (Exception e) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										pd.dismiss();
										printToast("修改失败");
									}
								});
								e.printStackTrace();
							}
						}
					}.start();
					
					// Always returns false, so DialogUtils never closes the dialog on submit; only
					// the success path closes it, through hide().
					return false;
				}
				@Override
				public boolean onTitleButtonClick(View v) {return false;}
			});
	}

	protected void printToast(String string) {
		LogToastUtils.printToast(context, string);
	}
	
}
