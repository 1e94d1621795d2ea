/*
 * Builds the "more" settings tab: it inflates the layout, gives each row a MoreClickListener or
 * MoreOnItemSelectedListener keyed by an int constant, and saves the map draw type spinner choice
 * through SharedPreferenceUtils. Creating the view starts a background version check, which begins
 * an APK download when a newer version is reported. Each resume recreates the Handler and
 * MoreDialog, reads the push registration ID into deviceId, and then refreshes from the
 * application's user. For users who are not carMulti, it marks the alarm binding rows and checks
 * the binding against the server on a worker thread. Worker threads change views only through
 * handlerView or a view's post.
 */
package cn.zendenor.car.components;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.app.update.CheckNewVersion;
import cn.zendenor.car.app.update.DownHanlder;
import cn.zendenor.car.app.update.UpdateAPKManager;
import cn.zendenor.car.app.update.Utils;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UpdateApp;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.soap.UserLoadException;
import cn.zendenor.car.soap.WebServiceSoapAppUdapte;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.dialog.MoreDialog;
import cn.jpush.android.api.JPushInterface;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

public class FragmentMore extends FragmentBase {

	/**
	 * ClickConstant values pick the branch in MoreClickListener.onClick, and SpinnerConstant
	 * values pick the branch in MoreOnItemSelectedListener; initSpinner attaches only MapDrawType
	 * to a spinner.
	 */
	public class Constant {
		public class ClickConstant {
			public final static int VersionMessage = 1;
			public final static int Exit = 2;
			public final static int UserBindOn = 3;
			public final static int USerBindOff = 4;
			public final static int UserModifyPassword = 5;
			public final static int ReLoad = 6;
			public final static int UpdateApp = 7;
		}
		
		public class SpinnerConstant {
			public final static int MapDrawType = 1;
			public final static int GuiJiPlaySpeed = 2;
			public final static int GuiJiDownFilter = 3;
		}
	}

	/**
	 * Created in resumeValue on the thread that runs onResume, so bindUIThread can post to it only
	 * after onResume has run.
	 */
	private Handler handlerView;

	/**
	 * Stored only when setUserVisibleHint is called while the view exists.
	 */
	private boolean isVisibleToUser;

	MoreDialog moreDialog;

	ActivityMain activity;

	protected UpdateApp appUpdate;

	/**
	 * Single instance, created when the class loads and handed out by getInstance.
	 */
	private static FragmentBase fragment = new FragmentMore();

	private UserBean user;

	/**
	 * 更新定位点显示类型
	 */
	Spinner drawPointLine;

	Button exit;
	/**
	 * 版本
	 */
	public TextView version;
	/**
	 * 重新加载系统
	 */
	public TextView userReLoad;
	/**
	 * 绑定/更改报警
	 */
	public TextView userBindOn;
	/**
	 * 解绑报警
	 */
	public TextView userBindOff;
	/**
	 * Given bounds in initCreateViews; bindUIThread shows one of these two drawables at the right
	 * of userBindOn.
	 */
	private Drawable userBindOnRightDrawable;
	private Drawable userBindOffRightDrawable;

	/**
	 * 修改用户密码
	 */
	public TextView userModifyPassword;
	/**
	 * 更新应用
	 */
	public TextView updateapp;

	private LinearLayout updateApp;

	private LinearLayout userLayout;

	private CarBean cb;

	public static FragmentBase getInstance() {
		return fragment;
	}

	/**
	 * 绑定或解绑操作回调刷新UI
	 */
	private void bindUIThread(final boolean on) {
		// Posts through handlerView so that the checkBind and bind worker threads can call it.
		// With on=true it shows the checked drawable, disables bind and enables unbind; with false
		// it does the reverse, so exactly one of the two rows is enabled.
		handlerView.post(new Runnable() {
			@Override
			public void run() {
				if (on) {
					userBindOn.setCompoundDrawables(null, null,
							userBindOnRightDrawable, null);
					userBindOn.setEnabled(false);
					userBindOff.setEnabled(true);
				} else {
					userBindOn.setCompoundDrawables(null, null,
							userBindOffRightDrawable, null);
					userBindOn.setEnabled(true);
					userBindOff.setEnabled(false);
				}
			}
		});

	}

	/**
	 * Logs in again with the stored credentials on a new thread and compares the first car's
	 * adPhoneId with the first car held in FHTApplication.user. Any exception, including an empty
	 * car list at get(0), is only printed, and the rows keep their state.
	 */
	private void checkBind() {
		new Thread() {
			@Override
			public void run() {
				try {
					UserBean ub = WebServiceUtils.getInstance().getLoginCar(
							user.getUserName(), user.getPassWord());
					printLog("checkBind ub:" + ub);
					CarBean carBean = ub.getCarMsg().get(0);
					String newAdPhoneID = carBean.getAdPhoneId();
					// The server's binding replaces the one kept since login whenever they differ,
					// whichever way it changed.
					if (!newAdPhoneID.equals(FHTApplication.user.getCarMsg().get(0).getAdPhoneId())) {
						// The rows show "bound" only when the server's ID equals this device's
						// registration ID; for example, a server value of "" after unbinding on
						// another phone gives false.
						bindUIThread(newAdPhoneID.equals(deviceId));
						FHTApplication.user.getCarMsg().get(0)
								.setAdPhoneId(newAdPhoneID);
					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (UserLoadException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Fetches version info on a new thread and keeps it in appUpdate, where
	 * MoreClickListener.appUpdate later reads it. Only when hasNewVersion is true does it show a
	 * toast and hand the download to the UI thread. Any failure is printed, and nothing is shown.
	 */
	private void checkNewVersion() {
		new Thread() {

			public void run() {
				try {
					appUpdate = WebServiceSoapAppUdapte.getInstance()
							.appUpdateVersionInfo(
									activity.getString(R.string.app_update_name));

					activity = (ActivityMain) getActivity();
					boolean b = CheckNewVersion.hasNewVersion(activity,
							appUpdate.getVersionString());
					if (b) {
						printToast("有新版本了");
						// Runs the download setup on the UI thread. updateapp is re-enabled after
						// the attempt even if building the manager or the APK file throws.
						updateapp.post(new Runnable() {

							@Override
							public void run() {
								try {
									UpdateAPKManager updateapkManager = new UpdateAPKManager(
											activity, appUpdate.getUrl());
									DownHanlder downHanlder = new DownHanlder(
											activity, Utils.createApkFile(),
											null, null);
									updateapkManager.backDownApk(downHanlder);
								} catch (Exception e) {
									e.printStackTrace();
								}
								updateapp.setEnabled(true);
							}
						});
					}

				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * Needs activity to be set first, because it reads the drawables from activity's resources;
	 * onCreateView sets activity before calling this.
	 */
	private void initCreateViews(View root) {
		version = (TextView) root.findViewById(R.id.fm_more_version);
		userReLoad = (TextView) root.findViewById(R.id.fm_more_userload);

		updateApp = (LinearLayout) root
				.findViewById(R.id.fm_more_updateapp_layout);
		userLayout = (LinearLayout) root
				.findViewById(R.id.fm_more_modify_user);

		updateapp = (TextView) root.findViewById(R.id.fm_more_updateapp);
		exit = (Button) root.findViewById(R.id.fm_more_exit);
		drawPointLine = (Spinner) root.findViewById(R.id.fm_more_sp_mappointline);
		userBindOn = (TextView) root.findViewById(R.id.fm_more_bindalarm);
		userBindOff = (TextView) root.findViewById(R.id.fm_more_unbindalarm);
		userModifyPassword = (TextView) root
				.findViewById(R.id.fm_more_modifyuser);

		userBindOnRightDrawable = activity.getResources().getDrawable(
				R.drawable.more_alarm_checked);
		userBindOffRightDrawable = activity.getResources().getDrawable(
				R.drawable.more_right_direct);
		// 必须设置图片大小否则不显示
		userBindOffRightDrawable.setBounds(0,
				0,
				userBindOffRightDrawable.getMinimumWidth(),
				userBindOffRightDrawable.getMinimumHeight());
		userBindOnRightDrawable.setBounds(0,
				0,
				userBindOnRightDrawable.getMinimumWidth(),
				userBindOnRightDrawable.getMinimumHeight());
	}

	/**
	 * Each listener carries its own constant, and one shared onClick switches on that constant.
	 */
	private void initCreateViewsListener() {
		exit.setOnClickListener(new MoreClickListener(Constant.ClickConstant.Exit));
		version.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.VersionMessage));
		updateapp.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.UpdateApp));
		userReLoad.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.ReLoad));
		userBindOn.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.UserBindOn));
		userBindOff.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.USerBindOff));
		userModifyPassword.setOnClickListener(new MoreClickListener(
				Constant.ClickConstant.UserModifyPassword));
	}

	/**
	 * Position 0 is point display and position 1 is line display. The saved position is selected
	 * again, and the listener writes each new choice back as its position number.
	 */
	private void initSpinner() {
		// 定位点类型
		ArrayAdapter<String> drawTypeAdapter = new ArrayAdapter<String>(activity,
				R.layout.more_simple_spinner_item_my, new String[] { "点显示",
						"线显示" });
		drawTypeAdapter.setDropDownViewResource(R.layout.more_simple_spinner_dropdown_item_my);
		drawPointLine.setAdapter(drawTypeAdapter);

		drawPointLine.setSelection(
				SharedPreferenceUtils.readMapDrawType(activity),
				true);
		drawPointLine.setOnItemSelectedListener(new MoreOnItemSelectedListener(
				Constant.SpinnerConstant.MapDrawType));
	}

	/**
	 * Empty until resumeDeviceId fills it with the push registration ID. It is compared with
	 * adPhoneId to decide the bound state, and bind sends it as the new adPhoneId.
	 */
	String deviceId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.more_fm, null);
		// Must be set before initCreateViews reads resources and before checkNewVersion reads its
		// string resource.
		activity = (ActivityMain) getActivity();

		initCreateViews(root);
		initCreateViewsListener();

		initSpinner();
		// The version check runs again each time the view is created.
		checkNewVersion();
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The order matters: visilbeTrue needs handlerView, which bindUIThread uses, and deviceId
		// for the comparison, so resumeValue and resumeDeviceId must run first.
		resumeValue();
		resumeDeviceId();
		visilbeTrue();
		super.onResume();
	}

	@Override
	public void onSetUserCurrentIndex() {
		// Keeps cb on the current car, so that bind sends that car's terminal ID.
		cb = FHTApplication.user.getCurrentCarBean();
		super.onSetUserCurrentIndex();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void printLog(String str) {
		Log.d("FragmentMore", str);
	}

	private void printToast(String string) {
		LogToastUtils.printToast(getActivity(), string);
	}

	/**
	 * 恢复本类数据
	 */
	private void resumeValue() {
		printLog("resumeValue");
		handlerView = new Handler();
		moreDialog = new MoreDialog(activity, handlerView);
	}

	public void resumeDeviceId() {
		deviceId = JPushInterface.getRegistrationID(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Before the view exists the whole call is skipped, including super, so visilbeTrue cannot
		// touch views that do not exist yet.
		if (this.getView() != null) {
			this.isVisibleToUser = isVisibleToUser;
			if (isVisibleToUser) {
				visilbeTrue();
			} else {
				visilbeFalse();
			}
			super.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	public void visilbeFalse() {

	}

	@Override
	public void visilbeTrue() {
		// Touches drawPointLine and the layouts, so it needs the view and resumeValue to have run.
		user = FHTApplication.user;
		cb = user.getCurrentCarBean();
		drawPointLine.setSelection(
				SharedPreferenceUtils.readMapDrawType(activity),
				true);

		// An urlIndex of -1 hides the update row; nothing here shows it again.
		if (user.getUrlIndex() == -1) {
			updateApp.setVisibility(View.GONE);
		}

		if (user.getUserType() == UserBean.UserType.carMulti) {
			userLayout.setVisibility(View.GONE);
		} else {
			// For example, a registration ID equal to the car's adPhoneId marks the row as bound,
			// and an empty adPhoneId marks it as unbound.
			boolean b = deviceId.equals(cb.getAdPhoneId());
			bindUIThread(b);
			userLayout.setVisibility(View.VISIBLE);
			checkBind();
		}
	}

	/**
	 * Stores the selected position directly as the setting's value, using the write method chosen
	 * by type.
	 */
	class MoreOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		int type;

		public MoreOnItemSelectedListener(int type) {
			this.type = type;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			switch (type) {
			case Constant.SpinnerConstant.MapDrawType:
				SharedPreferenceUtils.wirteMapDrawType(
						activity,
						position);
				break;
			case Constant.SpinnerConstant.GuiJiPlaySpeed:
				SharedPreferenceUtils.wirteGuiJiPlaySpeed(
						activity, position);
				break;

			case Constant.SpinnerConstant.GuiJiDownFilter:
				SharedPreferenceUtils.writeGuiJiDownLoadSpeedFilter(
						activity,
						position);
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class MoreClickListener implements View.OnClickListener {

		int type;

		public MoreClickListener(int type) {
			this.type = type;
		}

		/**
		 * 更新应用
		 */
		private void appUpdate() {
			// Uses appUpdate, which checkNewVersion filled on its background thread.
			UpdateAPKManager updateapkManager = new UpdateAPKManager(
					activity, appUpdate.getUrl());
			updateapkManager.checkUpdateInfo(appUpdate.getVersionString());
		}

		/**
		 * 绑定或解绑报警
		 * 
		 * @param on
		 *            为true则绑定,false解绑
		 */
		private void bind(final boolean on) {
			// Runs on a new thread. Unbinding sends "" as the ID. On success it updates cb, the
			// rows and the toast, then sends a socket message with operateType 0 for bind and 1
			// for unbind. A false result shows a failure toast, and any exception shows the
			// network error toast.
			new Thread() {

				@Override
				public void run() {
					String adPhoneId = "";
					try {

						// A deviceId shorter than 2 characters, such as "" before registration, is
						// read again before binding.
						if (on && deviceId.length() < 2) {
							resumeDeviceId();
						}

						adPhoneId = on ? deviceId : "";
						printLog("bind deviceId:" + adPhoneId);
						String password = user.getPassWord();

						boolean updated = WebServiceUtils
								.getInstance()
								.UpdateCarAdPID(
										cb.getTerminalID(),
										password,
										adPhoneId);

						if (updated) {
							String toastString = on ? "绑定成功" : "解绑成功";
							int operateType = on ? 0 : 1;

							// cb is changed only after the server confirms, so a failed call
							// leaves the local ID untouched.
							cb.setAdPhoneId(adPhoneId);

							bindUIThread(on);
							printToast(toastString);

							MessageBean mb = MessageBeanFactory.getCarAlarmBind(
									cb.getTerminalID(),
									adPhoneId,
									operateType);
							activity.getSocketAdmin().write(mb);

						} else {
							String toastString = on ? "绑定失败" : "解绑失败";
							printToast(toastString);
						}
					} catch (Exception e) {
						printToast("网络异常");
						e.printStackTrace();
					}
				}

			}.start();
		}

		private void bindOff() {
			bind(false);
		}

		private void bindOn() {
			bind(true);
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case Constant.ClickConstant.Exit:
				MoreDialog.exitApp(activity);
				break;
			case Constant.ClickConstant.VersionMessage:
				versionMessage();
				break;
			case Constant.ClickConstant.ReLoad:
				reLoad();
				break;
			case Constant.ClickConstant.UpdateApp:
				appUpdate();
				break;
			case Constant.ClickConstant.UserBindOn:
				bindOn();
				break;
			case Constant.ClickConstant.USerBindOff:
				bindOff();
				break;
			case Constant.ClickConstant.UserModifyPassword:
				// This is the only click branch here that checks connectivity before acting.
				if (!NetUtils.isConnected(activity)) {
					printToast("网络异常");
					return;
				}
				moreDialog.modifyPassword(user);
				break;
			default:
				break;
			}

		}

		private void reLoad() {
			activity.backToStartPage();
		}

		private void versionMessage() {
			Intent intent = new Intent(
					activity,
					ActivityVersionMessage.class);
			activity.startActivityForResult(intent, ActivityMain.Constants.ActivityRequestCode.VersionMessage);
			activity.overridePendingTransition(-1, -1);
		}
	}

}
