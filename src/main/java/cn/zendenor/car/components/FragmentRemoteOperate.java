/*
 * Drives the remote-control screen for the user's current car: each button opens a dialog or
 * confirmation, and confirming writes a request through the activity's SocketAdminMina. Replies
 * come back through RemoteSocketRead, which posts Messages to RemoteHandler so the view and dialog
 * updates happen on the handler's thread. Three Runnables posted on that handler act as timeouts
 * for camera capture, image reception and control commands. Progress is tracked in the static
 * states of ControlUtils and MultimediaUtils. resumeValue must run before any click, because it
 * creates the handler and dialog and loads user and cb; visilbeTrue registers the socket listener
 * and visilbeFalse removes it.
 */
package cn.zendenor.car.components;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.soap.WebServiceHttpUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarControlGB;
import cn.zendenor.car.socket.bean.MessageBeanCarIsOnLine;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.bean.MessageBeanMultimediaCarmra;
import cn.zendenor.car.socket.bean.MessageBeanUniversal;
import cn.zendenor.car.socket.bean.MessageBeanUtils.ControlUtils;
import cn.zendenor.car.socket.bean.MessageBeanUtils.ControlUtils.SocketControlState;
import cn.zendenor.car.socket.bean.MessageBeanUtils.MultimediaUtils;
import cn.zendenor.car.socket.bean.MessageBeanUtils.MultimediaUtils.SocketMultimediaState;
import cn.zendenor.car.socket.bean.MessageBodyRequestControl;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListener;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.dialog.DialogUtils;
import cn.zendenor.car.utils.dialog.RemoteDialog;

public class FragmentRemoteOperate extends FragmentBase {

	/**
	 * Groups the integer tags used by this fragment: what codes for RemoteHandler, request kinds
	 * passed to simpleControl, and the button identifiers given to RemoteClickListener.
	 */
	public class Constant {

		/** handler标识 **/
		public class HandlerConstant {
			/**
			 * 返回服务器在线状态的Handler常量
			 */
			public static final int handlerTagertScoketOnLine = 0x0B;
			/**
			 * 返回车机返回的车辆状态的Handler常量
			 */
			public static final int handlerTagertScoketCarControl = 0x0C;

			/**
			 * 车机端的拍照过程中的Handler消息
			 */
			public static final int handlerCameraReceiving = 0x09;

			/**
			 * 车机端的拍照完成后Handler消息
			 */
			public static final int handlerCameraReceiveOver = 0x0A;
		}

		/** TypeConstant **/
		public class TypeConstant {
			/** 国标车辆控制类型常量 */
			public static final int ControlGB = 0x14;
			/** 非国标车辆控制类型常量 */
			public static final int Control = 0x15;
		}

		/**
		 * Each value is passed to a RemoteClickListener and picked up again by the switch in
		 * onClick; deviceReset is also passed to simpleControl as its request kind, next to
		 * ControlGB (0x14) and Control (0x15).
		 */
		public class ClickConstant {
			/** 文本发送点击常量 */
			public final static int TEXT_SEND = 1;
			/** 问答发送点击常量 */
			public final static int ASK_SEND = 2;
			/** 拍照点击点击常量 */
			public final static int CAMERA = 8;
			/** 设备升级点击常量 */
			public final static int deviceUpdate = 10;
			/** 设备重启点击常量 */
			public final static int deviceReset = 11;
			/** 设备电话呼入呼出点击常量 */
			public final static int devicePhone = 12;
			/** 设备监听点击常量 */
			public final static int deviceListener = 13;
			/** 车辆解防点击常量 */
			public final static int carLockOff = 14;
			/** 车辆设防点击常量 */
			public final static int carLockOn = 15;
			/** 断开车辆油路电路点击常量 */
			public final static int carOilOff = 16;
			/** 恢复车辆油路电路点击常量 */
			public final static int carOilOn = 17;
			/** 断开车辆电路点击常量 */
			public final static int carElectricityOff = 18;
			/** 恢复车辆电路点击常量 */
			public final static int carElectricityOn = 19;
			/** 情节定位汇报时间间隔点击常量 */
			public final static int locatinoGetRate = 20;
		}
	}

	/**
	 * Shown to the user and sent to onProgress when the 8-minute receive timeout fires; onProgress
	 * compares against this exact text to choose its branch.
	 */
	private static final String CAMERA_RECEIVER_OVERtIME = "接收超时";
	/**
	 * 1000 * 30 = 30000 ms, the wait for the first image packet after a capture request is sent.
	 */
	private static final int CameraStateOverTimeDELAY_MILLIS = (1000 * 30);/*
																			 * 拍照状态，30秒钟后过期
																			 */

	private static final String CAMERA_RECEIVER_OVER = "接收完成";

	private static final String CAMER_RECICER_ERR = "拍照失败";

	public static final String CAMER_OTHER_CLINET_ERR = "其他客户端抢拍";

	private Handler handler;

	public TextView textSend;

	public TextView askSend;
	public TextView camera;

	private RemoteDialog.OnCameraDialogClickInterface cameraDialogClickInterface;

	public TextView deviceUpdate;

	public TextView deviceReset;

	public TextView devicePhone;

	public TextView deviceListener;

	public TextView carLockOff;

	public TextView carLockOn;

	public TextView carOilOff;

	public TextView carOilOn;

	private TextView locatinoGetRate;

	public TextView carElectricityOff;

	public TextView carElectricityOn;

	private RemoteDialog remoteDialog;

	private CarBean cb;

	private UserBean user;

	private LinearLayout progressLayout;

	ActivityMain activity;

	/**
	 * A single instance is created when the class loads and is returned by every getInstance call,
	 * so fields such as cb and handler carry over between uses of the screen.
	 */
	private static FragmentBase fragment = new FragmentRemoteOperate();

	public RemoteDialog.OnCameraDialogClickInterface getCameraDialogClickInterface() {
		return cameraDialogClickInterface;
	}

	/**
	 * 1000 * 60 * 8 = 480000 ms, the limit on receiving a whole image once a capture request has
	 * been sent.
	 */
	private final int CameraReceiveOverTimedelayMillis = (1000 * 60 * 8);

	public static FragmentBase getInstance() {
		return fragment;
	}

	/**
	 * Created before cameraStateOverTime so that it can be passed in; the state timeout cancels
	 * this receive timeout when it fires.
	 */
	private CameraReceiveOverTime cameraReceiveOverTime = new CameraReceiveOverTime();

	private CameraStateOverTime cameraStateOverTime = new CameraStateOverTime(
			cameraReceiveOverTime);

	/** 控制指令的超时时间计算 **/
	private CarControlOverTime carControlOverTime = new CarControlOverTime();

	/** CameraStateOverTime类 **/
	class CameraStateOverTime implements Runnable {

		/**
		 * The receive-timeout Runnable to cancel on the shared handler when capture is judged to
		 * have failed.
		 */
		Runnable cameraReceiveOverTime;

		public CameraStateOverTime(Runnable cameraReceiveOverTime) {
			super();
			this.cameraReceiveOverTime = cameraReceiveOverTime;
		}

		/**
		 * Runs 30 s after a capture request. If no packet has moved the state to CameraReceiveing
		 * by then, it resets the state, hides the overlay, reports CAMER_RECICER_ERR and cancels
		 * the 8-minute receive timeout so that a second failure message is not shown.
		 */
		@Override
		public void run() {
			printLog("cameraStateOverTime");
			SocketMultimediaState state = MultimediaUtils.getState();
			if (state != SocketMultimediaState.CameraReceiveing) {
				MultimediaUtils.setState(SocketMultimediaState.CameraNull);
				progressLayout.setVisibility(View.GONE);
				printToast(CAMER_RECICER_ERR);
				cameraDialogClickInterface.onProgress(CAMER_RECICER_ERR);
				handler.removeCallbacks(cameraReceiveOverTime);
			}
		}

	}

	/** CameraReceiveOverTime类 */
	class CameraReceiveOverTime implements Runnable {

		/**
		 * Runs 8 minutes after a capture request. It only acts if MultimediaUtils still reports
		 * the camera as clicked, which means the image never finished. It then resets the state,
		 * hides the overlay and sends the timeout text to the camera dialog.
		 */
		@Override
		public void run() {
			printLog("cameraReceiveOverTime");
			if (MultimediaUtils.cameraISClicked()) {/* 还在接收状态 */
				MultimediaUtils.setState(SocketMultimediaState.CameraNull);
				progressLayout.setVisibility(View.GONE);
				printToast(CAMERA_RECEIVER_OVERtIME);
				cameraDialogClickInterface
						.onProgress(CAMERA_RECEIVER_OVERtIME);
			}
		}

	}

	/** CarControlOverTime */
	class CarControlOverTime implements Runnable {

		/**
		 * Posted 10 s after a control command is sent. If no reply has changed the state by then,
		 * it sets ControlSuccess rather than leaving ControlClickED, so that visilbeTrue will not
		 * show the progress overlay again, and it tells the user that processing timed out.
		 */
		@Override
		public void run() {
			printLog("CarControlOverTime");
			SocketControlState state = ControlUtils.getState();
			printLog("state:" + state);
			if (state == SocketControlState.ControlClickED) {
				ControlUtils.setState(SocketControlState.ControlSuccess);
				progressLayout.setVisibility(View.GONE);
				printToast("处理超时");
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Wires the views and their listeners here; enablement and the socket listener are set in
		// onResume through visilbeTrue, which runs after these views exist.
		View view = inflater.inflate(R.layout.remoteoperate_fragment, null);
		this.initCreateViews(view);
		this.initCreateViewsListener();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// resumeValue must run first, because visilbeTrue uses activity, handler, cb and
		// remoteDialog, which it sets.
		resumeValue();
		visilbeTrue();
		super.onResume();
	}

	@Override
	public void onSetUserCurrentIndex() {
		// Loads the shared user and their current car so that later clicks and replies work with
		// the car now selected.
		user = FHTApplication.user;
		activity = (ActivityMain) getActivity();
		this.cb = user.getCurrentCarBean();
		super.onSetUserCurrentIndex();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// Cancels the pending camera timeouts so they cannot touch views after the screen stops.
		// Any exception here is ignored so that visilbeFalse and super.onStop still run.
		try {
			handler.removeCallbacks(cameraStateOverTime);
			handler.removeCallbacks(cameraReceiveOverTime);
		} catch (Exception e) {
		}
		visilbeFalse();
		super.onStop();
	}

	@Override
	protected void printLog(String string) {
		Log.d("FragmentRemoteOperate", string);
	}

	private void printToast(String message) {
		LogToastUtils.printToast(getActivity(), message);
	}

	/** 恢复值 */
	private void resumeValue() {
		printLog("resumeValue");
		this.activity = (ActivityMain) getActivity();
		// A new handler is made on each resume; the Runnables and Messages used afterwards all go
		// through this instance, so removeCallbacks only affects items posted since this resume.
		this.handler = new RemoteHandler();
		this.user = FHTApplication.user;

		remoteDialog = new RemoteDialog(activity);
		printLog("activity:" + activity.hashCode());
		printLog("remoteDialog:" + remoteDialog.hashCode());

		this.cb = user.getCurrentCarBean();
	}

	/***
	 * Handler类属性
	 **/
	class RemoteHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Dispatches on msg.what; each case uses the arguments set by RemoteSocketRead.read.
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {

			case Constant.HandlerConstant.handlerCameraReceiving:
				int id = msg.arg1;
				int count = msg.arg2;
				// arg1 is the packet count received so far and arg2 is the total. For example,
				// arg1 = 3 and arg2 = 12 give "3/12  25%", because 300 / 12 = 25 in integer
				// division.
				String textProgress = String.valueOf(id) + "/"
						+ String.valueOf(count) + "  "
						+ ((id * 100) / count) + "%";
				cameraDialogClickInterface.onProgress(textProgress);
				printLog("handleMessage:" + textProgress);
				break;

			case Constant.HandlerConstant.handlerCameraReceiveOver:
				progressLayout.setVisibility(View.GONE);
				cameraDialogClickInterface.onProgress(CAMERA_RECEIVER_OVER);
				break;

			case Constant.HandlerConstant.handlerTagertScoketOnLine:
				// Re-applies button enablement from the current CarBean; the online flag in arg1
				// is not read here.
				setGBOnlyEnable();
				break;

			case Constant.HandlerConstant.handlerTagertScoketCarControl:
				SocketControlState state = ControlUtils.getState();
				// A reply is only acted on while a command is pending. Setting ControlSuccess and
				// removing carControlOverTime stops the 10 s timeout from also showing its
				// message.
				if (state == SocketControlState.ControlClickED) {
					progressLayout.setVisibility(View.GONE);
					// The title stored by simpleControl when the command was sent. A title T gives
					// the toast "T" with quotes, followed by the completion text.
					String sendType = (String) msg.obj;
					String text = "\"" + sendType + "\"" + "处理完成";
					printToast(text);
					ControlUtils.setState(SocketControlState.ControlSuccess);
					handler.removeCallbacks(carControlOverTime);
				}
				break;

			}
		}

	}

	/**
	 * 终端版本未知时，发送获取终端版本的请求
	 */
	private void sendTcpTerminalParm() {
		try {
			// Asks the terminal for its firmware version only when it is still unknown. Errors are
			// printed and do not stop visilbeTrue.
			if (cb.getTerminalVersion() == null && activity != null) {
				SocketAdminMina socketTCp = this.activity.getSocketAdmin();
				socketTCp.write(MessageBeanFactory.getFindFireWare(cb
						.getTerminalID()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置国标专用的控件状态
	 **/
	private void setGBOnlyEnable() {
		printLog("setGBOnlyEnable cb:" + cb.toString());
		// An index within WebServiceHttpUtils.URL_LOAD counts as the national-standard (GB) case,
		// where every control follows the capability flag of the car. Any higher index takes the
		// other branch.
		int urlIndex = user.getUrlIndex();
		if (urlIndex < WebServiceHttpUtils.URL_LOAD.length) {
			camera.setEnabled(cb.isCanCameraImage());
			deviceUpdate.setEnabled(cb.isCanRemoteUpdate());
			devicePhone.setEnabled(cb.isCanTerminalTel());
			deviceListener.setEnabled(cb.isCanReoteTerminalListener());
			this.locatinoGetRate.setEnabled(cb.isCanTerminalInternal());
			deviceReset.setEnabled(cb.isCanTerminalReset());
			askSend.setEnabled(cb.isCanSendAsk());
			textSend.setEnabled(cb.isCanSendMessage());
			carLockOff.setEnabled(cb.isCanCarLockOff());
			carLockOn.setEnabled(cb.isCanCarLockOn());
			carOilOff.setEnabled(cb.isCanOilOff());
			carOilOn.setEnabled(cb.isCarOilOn());
			carElectricityOff.setEnabled(cb.isCanEleOff());
			carElectricityOn.setEnabled(cb.isCanEleOn());
		} else {
			// Outside the GB case only the listen and location-rate controls stay enabled; all
			// other controls are turned off.
			camera.setEnabled(false);
			this.deviceListener.setEnabled(true);
			this.locatinoGetRate.setEnabled(true);

			deviceUpdate.setEnabled(false);
			devicePhone.setEnabled(false);
			deviceReset.setEnabled(false);
			askSend.setEnabled(false);
			textSend.setEnabled(false);
			carLockOff.setEnabled(false);
			carLockOn.setEnabled(false);
			carOilOff.setEnabled(false);
			carOilOn.setEnabled(false);
			carElectricityOff.setEnabled(false);
			carElectricityOn.setEnabled(false);
		}
	}

	private void initCreateViews(View view) {

		camera = (TextView) view.findViewById(R.id.remote_campturimage);
		textSend = (TextView) view.findViewById(R.id.remote_text);
		askSend = (TextView) view.findViewById(R.id.remote_ask);
		deviceUpdate = (TextView) view.findViewById(R.id.remote_device_update);
		deviceReset = (TextView) view.findViewById(R.id.remote_device_reset);
		devicePhone = (TextView) view.findViewById(R.id.remote_device_phone);
		deviceListener = (TextView) view
				.findViewById(R.id.remote_device_listener);
		carLockOff = (TextView) view.findViewById(R.id.remote_car_lock_off);
		carLockOn = (TextView) view.findViewById(R.id.remote_car_lock_on);
		carOilOff = (TextView) view.findViewById(R.id.remote_car_oil_off);
		carOilOn = (TextView) view.findViewById(R.id.remote_car_oil_on);
		this.locatinoGetRate = (TextView) view
				.findViewById(R.id.remote_car_terminal_location_get_rate);
		carElectricityOff = (TextView) view
				.findViewById(R.id.remote_car_electricity_off);
		carElectricityOn = (TextView) view
				.findViewById(R.id.remote_car_electricity_on);
		progressLayout = (LinearLayout) view
				.findViewById(R.id.remoteoperate_progress_layout);
	}

	private void initCreateViewsListener() {
		camera.setOnClickListener(new RemoteClickListener(Constant.ClickConstant.CAMERA));
		textSend.setOnClickListener(new RemoteClickListener(
				Constant.ClickConstant.TEXT_SEND));
		askSend.setOnClickListener(new RemoteClickListener(
				Constant.ClickConstant.ASK_SEND));

		deviceUpdate.setOnClickListener(new RemoteClickListener(
				Constant.ClickConstant.deviceUpdate));
		deviceReset.setOnClickListener(new RemoteClickListener(
				Constant.ClickConstant.deviceReset));
		devicePhone.setOnClickListener(new RemoteClickListener(
				Constant.ClickConstant.devicePhone));
		deviceListener.setOnClickListener(new RemoteClickListener(
				Constant.ClickConstant.deviceListener));

		carLockOff
				.setOnClickListener(new RemoteClickListener(Constant.ClickConstant.carLockOff));
		carLockOn
				.setOnClickListener(new RemoteClickListener(Constant.ClickConstant.carLockOn));
		carOilOff
				.setOnClickListener(new RemoteClickListener(Constant.ClickConstant.carOilOff));
		carOilOn.setOnClickListener(new RemoteClickListener(
				Constant.ClickConstant.carOilOn));
		this.carElectricityOff.setOnClickListener(new RemoteClickListener(
				Constant.ClickConstant.carElectricityOff));
		carElectricityOn.setOnClickListener(new RemoteClickListener(
				Constant.ClickConstant.carElectricityOn));

		this.locatinoGetRate.setOnClickListener(new RemoteClickListener(
				Constant.ClickConstant.locatinoGetRate));

		// Returning true consumes every touch that reaches the progress overlay, so while it is
		// visible, taps are not passed on to the controls behind it.
		progressLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	class RemoteClickListener implements View.OnClickListener {

		/**
		 * The ClickConstant value that onClick switches on.
		 */
		int type;

		/**
		 * Each listener holds its own control-byte builders, so the flags one button sets are
		 * never mixed into another button's command byte.
		 */
		private MessageBodyRequestControl.MessageBodyControlByte0 controlByte = new MessageBodyRequestControl.MessageBodyControlByte0();

		MessageBeanCarControlGB.MessageBodyControlByteGBRequest controlByteGB = new MessageBeanCarControlGB.MessageBodyControlByteGBRequest();

		public RemoteClickListener(int type) {
			super();
			this.type = type;
		}

		@Override
		public void onClick(View v) {

			// Before any command, the click is refused if the device has no network or the car is
			// not reported online. In either case only a toast is shown and nothing is sent.
			if (!NetUtils.isConnected(activity)) {
				printToast("网络异常");
				return;
			}

			if (cb.getOnlineState() != CarBean.OnlineState.onLine) {
				printToast("当前车辆不在线");
				return;
			}

			switch (type) {
			case Constant.ClickConstant.TEXT_SEND:
				textSendClick();
				break;
			case Constant.ClickConstant.ASK_SEND:
				askSendClick();
				break;
			case Constant.ClickConstant.CAMERA:
				cameraClick();
				break;
			case Constant.ClickConstant.deviceUpdate:
				/* 获取路车的版本信息 */
				if (cb.getTerminalVersion() == null) {
					// Requests the firmware version first when it is unknown, then opens the
					// update dialog with the current car so the dialog can work with the version
					// once it is known.
					SocketAdminMina socketTCp = activity.getSocketAdmin();
					socketTCp.write(MessageBeanFactory.getFindFireWare(cb
							.getTerminalID()));
				}

				remoteDialog.showDeviceUpdate(activity.getSocketAdmin(),
						new Handler(), cb.getTerminalID(),
						FragmentRemoteOperate.this.cb);
				break;
			case Constant.ClickConstant.deviceReset:
				simpleControl(R.string.remote_device_reset, (byte) 0x0,
						Constant.ClickConstant.deviceReset);
				break;
			case Constant.ClickConstant.devicePhone:
				showPhone(Constant.ClickConstant.devicePhone,
						R.string.remote_device_phone);
				break;
			case Constant.ClickConstant.deviceListener:
				showPhone(Constant.ClickConstant.deviceListener,
						R.string.remote_device_listener);
				break;
			case Constant.ClickConstant.carLockOff:/* 车辆状态-解防 */
				// GB lock and unlock both use the GB builder and send type ControlGB; the other
				// car buttons set one flag on the other builder and send type Control.
				this.controlByteGB.setLock(false);
				simpleControl(R.string.remote_car_lock_off,
						controlByteGB.getControlByte(),
						Constant.TypeConstant.ControlGB);
				break;
			case Constant.ClickConstant.carLockOn:
				controlByteGB.setLock(true);
				simpleControl(R.string.remote_car_lock_on,
						controlByteGB.getControlByte(), Constant.TypeConstant.ControlGB);
				break;
			case Constant.ClickConstant.carOilOff:
				this.controlByte.setOil_close(true);
				simpleControl(R.string.remote_car_oil_off,
						controlByte.getControlByte(), Constant.TypeConstant.Control);
				break;
			case Constant.ClickConstant.carOilOn:
				this.controlByte.setOil_open(true);
				simpleControl(R.string.remote_car_oil_on,
						controlByte.getControlByte(), Constant.TypeConstant.Control);
				break;
			case Constant.ClickConstant.carElectricityOff:
				this.controlByte.setElec_close(true);
				simpleControl(R.string.remote_car_electricity_off,
						controlByte.getControlByte(),
						Constant.TypeConstant.Control);
				break;
			case Constant.ClickConstant.carElectricityOn:
				this.controlByte.setElec_open(true);
				simpleControl(R.string.remote_car_electricity_on,
						controlByte.getControlByte(),
						Constant.TypeConstant.Control);
				break;
			case Constant.ClickConstant.locatinoGetRate:
				// Requests all terminal parameters when none are cached yet, then opens the
				// location-rate dialog either way.
				if (cb.getTerminalParam() == null) {
					SocketAdminMina socketTCp = activity.getSocketAdmin();
					socketTCp
							.write(MessageBeanFactory.getFindTerminalAllParam(cb
									.getTerminalID()));
				}
				SetTerminalParamLocationGetRate(cb.getTerminalID(),
						R.string.remote_car_terminal_location_get_rate);
				break;
			}

		}

		private void SetTerminalParamLocationGetRate(String terminalID,
				int stringID) {
			String title = activity.getString(stringID);
			remoteDialog.showLocationGetRate(activity
					.getSocketAdmin(), terminalID, title,
					FragmentRemoteOperate.this.cb);
		}

		private void showPhone(int clickConst, int stringID) {
			// 0x00 is sent for the phone button and 0x01 for the listen button.
			byte phoneType = 0x00;
			if (clickConst == Constant.ClickConstant.deviceListener) {
				phoneType = 0x01;
			}

			// nGB uses the same URL_LOAD bound as setGBOnlyEnable, so the phone dialog and the
			// button enablement agree on which protocol applies.
			boolean nGB = false;
			int urlIndex = user.getUrlIndex();
			if (urlIndex >= WebServiceHttpUtils.URL_LOAD.length) {
				nGB = true;
			}

			remoteDialog.showPhone(activity.getSocketAdmin(),
					FragmentRemoteOperate.this.cb.getTerminalID(), phoneType,
					nGB, activity.getString(stringID), progressLayout);
		}

		/**
		 * 简单控件，直接点击确定
		 * 
		 * @param stringID
		 *            标题的字符串资源
		 * @param controlValue
		 *            需要发送的数据
		 */
		private void simpleControl(int stringID, final byte controlValue,
				final int type) {
			// Resolves the title resource and hands off to the String overload; that title is
			// later shown in the completion toast.
			String title = activity.getString(stringID);
			simpleControl(title, controlValue, type);
		}

		private void simpleControl(final String title,
				final byte controlValue, final int type) {

			remoteDialog.showSimpleControl(title,
					new DialogUtils.DialogUtilsClickListener() {

						@Override
						public boolean onTitleButtonClick(View v) {
							return false;
						}

						@Override
						public boolean onSubmitClick(View v) {
							// type picks the factory method. ControlGB and Control carry
							// controlValue, while a device reset ignores it; any other type leaves
							// bean null and nothing is sent.
							MessageBean bean = null;
							if (type == Constant.TypeConstant.ControlGB) {
								bean = MessageBeanFactory.getCarControlGB(
										cb.getTerminalID(), controlValue);
							} else if (type == Constant.TypeConstant.Control) {
								bean = MessageBeanFactory.getCarControl(
										cb.getTerminalID(), controlValue);
							} else if (type == Constant.ClickConstant.deviceReset) {
								bean = MessageBeanFactory
										.getDeviceReset(cb.getTerminalID());
							}

							if (bean != null) {
								// Stores the title in a static field so that RemoteSocketRead can
								// copy it into the handler message when the GB control reply
								// arrives.
								MessageBeanCarControlGB.setSendType(title);
								activity.getSocketAdmin().write(bean);
								// A reset is sent without waiting for a reply. Other commands show
								// the overlay, mark the state ControlClickED and start the 10 s
								// CarControlOverTime.
								if (type != Constant.ClickConstant.deviceReset) {
									progressLayout.setVisibility(View.VISIBLE);
									ControlUtils
											.setState(SocketControlState.ControlClickED);
									handler.postDelayed(carControlOverTime,
											10 * 1000);
								}
							}
							return true;
						}

						@Override
						public void onCancelClick() {

						}
					});
		}

		private void textSendClick() {
			remoteDialog.showTextSend(activity.getSocketAdmin(),
					FragmentRemoteOperate.this.cb.getTerminalID());
		}

		private void askSendClick() {
			remoteDialog.showAskSend(activity.getSocketAdmin(),
					FragmentRemoteOperate.this.cb.getTerminalID());
		}

		private void cameraClick() {
			cameraDialogClickInterface = new RemoteDialog.OnCameraDialogClickInterface() {

				ProgressBar pbar;
				TextView ptv;
				Button submitButton;
				TextView showImageButton;
				TextView showHistory;

				@Override
				public void onSubmit(int cameraID, int shortNum) {
					// Removing both camera timeouts first means that a repeated capture starts
					// fresh timers instead of stacking old ones.
					handler.removeCallbacks(cameraStateOverTime);
					handler.removeCallbacks(cameraReceiveOverTime);

					int delayMillis = CameraStateOverTimeDELAY_MILLIS;/*
																	 * 拍照状态，30秒钟后过期
																	 */
					handler.postDelayed(cameraStateOverTime, delayMillis);

					// Sends the capture request for the chosen camera and shortNum to the current
					// terminal.
					MessageBean bean = MessageBeanFactory.getCamera(
							cb.getTerminalID(), cameraID, (byte) 0x3, shortNum);
					activity.getSocketAdmin().write(bean);

					MultimediaUtils
							.setState(SocketMultimediaState.CameraClickED);
					// Clears the previous multimedia data and records this request's message
					// number as a short with MessageBeanUniversal before any image packets are
					// handled.
					MultimediaUtils.multi = null;
					int messageBeanNo = bean.getMessageBeanNo();
					MessageBeanUniversal.setSendCameraNo((short) messageBeanNo);

					// The 30 s and 8-minute timers both run from this point. The first packet
					// cancels the 30 s timer and the last packet cancels the 8-minute one.
					delayMillis = CameraReceiveOverTimedelayMillis;/*
																	 * 图片接收过程，开始倒数
																	 */
					handler.postDelayed(cameraReceiveOverTime, delayMillis);
				}

				@Override
				public void onProgress(String progress) {
					printLog("onProgress:" + progress);
					ptv.setText(progress);

					// Normal completion re-enables submit and hides the bar. The show-image and
					// history buttons are only enabled when a bitmap is present.
					if (progress.equals(CAMERA_RECEIVER_OVER)) {/* 如果正常接收完成 */
						if (activity.cameraBitMapISExit()) {
							showImageButton.setEnabled(true);
						} else {
							showImageButton.setEnabled(false);
						}
						submitButton.setEnabled(true);
						pbar.setVisibility(View.GONE);

						if ((activity.cameraBitmapIsNull())) {
							this.showHistory.setEnabled(false);
						} else {
							this.showHistory.setEnabled(true);
						}
					} else if (progress.equals(CAMERA_RECEIVER_OVERtIME)
							|| progress.equals(CAMER_RECICER_ERR)) {
						submitButton.setEnabled(true);
						pbar.setVisibility(View.GONE);
						if (activity.cameraBitMapISExit()) {
							showImageButton.setEnabled(true);
						} else {
							showImageButton.setEnabled(false);
						}
						this.showHistory.setEnabled(true);
					} else if (!CAMER_RECICER_ERR.equals(progress)) {
						// Any other text is a progress line, so the bar is shown.
						pbar.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void setTextView(TextView tv,
						TextView showImageButton_, TextView historyButton,
						ProgressBar pbar_, Button submitButton_) {
					// The dialog passes in its own views here; onProgress updates them later.
					ptv = tv;
					this.showImageButton = showImageButton_;
					pbar = pbar_;
					showHistory = historyButton;
					submitButton = submitButton_;
				}

			};
			remoteDialog.showCamera(cameraDialogClickInterface, activity,
					handler);
		}
	}

	/** Socket的读写 */
	private RemoteSocketRead scoketRead = new RemoteSocketRead();

	@Override
	public void visilbeFalse() {
		// Stops the device-update transfer, removes the socket listener and hides the dialog. An
		// exception is printed so that the rest of onStop still runs.
		try {
			remoteDialog.closeUdpDeviceUpdate();
			activity.getSocketAdmin().removeSocketListener(scoketRead);
			remoteDialog.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void visilbeTrue() {
		// Re-applies enablement in case the car or server index changed while the screen was
		// hidden.
		setGBOnlyEnable();
		SocketControlState state = ControlUtils.getState();
		printLog("State:" + state);
		// A command still in ControlClickED when the screen returns keeps the overlay visible
		// until its reply or its timeout arrives.
		if (state == SocketControlState.ControlClickED) {
			this.progressLayout.setVisibility(View.VISIBLE);
		} else {
			this.progressLayout.setVisibility(View.GONE);
		}

		// Replies reach read only while this listener is registered; visilbeFalse removes it.
		activity.getSocketAdmin().addSocketListener(scoketRead);

		// Runs once the listener is registered, so the firmware version reply can be received.
		sendTcpTerminalParm();
	}

	class RemoteSocketRead implements SocketListener {

		@Override
		public void read(MessageBean messageBean, String sn) {
			printLog("read:" + messageBean.getClass());
			if (messageBean instanceof MessageBeanMultimediaCarmra) {
				// 表示正在接收
				printLog("state:" + MultimediaUtils.getState());
				if (MultimediaUtils.cameraISReceiveOrSuccess()) {
					MessageBeanMultimediaCarmra cameraSocketBean = (MessageBeanMultimediaCarmra) messageBean;

					MessageBeanMultimediaCarmra.SimpleBean simpleBean = cameraSocketBean
							.getSimpleBean();
					int receiverNum = cameraSocketBean.getSimpleBean()
							.getReceiverNum();

					// A receiver count of 1 marks the first packet, which proves capture worked,
					// so the 30 s state timeout is cancelled.
					if (receiverNum == 1)/* 如果是第一次请求 */
						handler.removeCallbacks(cameraStateOverTime);

					// On the last packet, the 8-minute timeout is cancelled, completion is posted
					// and the state is reset to CameraNull, so any later packets fail the state
					// check.
					if (simpleBean.checkOver()) {/* 如果已经完全处理 */
						/* 移除图片接收超时 */
						handler.removeCallbacks(cameraReceiveOverTime);
						handler.sendEmptyMessage(Constant.HandlerConstant.handlerCameraReceiveOver);
						MultimediaUtils
								.setState(SocketMultimediaState.CameraNull);
					} else {
						// Sends the running count and the total to the handler, which builds the
						// fraction and percentage text.
						short packageCount = simpleBean.getPackageCount();

						Message out = Message.obtain();
						out.what = Constant.HandlerConstant.handlerCameraReceiving;
						out.arg1 = receiverNum;
						out.arg2 = packageCount;
						handler.sendMessage(out);
					}
				}
				/** 处理车的在线状态 **/
			} else if (messageBean instanceof MessageBeanCarIsOnLine) {
				MessageBeanCarIsOnLine beanOnLine = (MessageBeanCarIsOnLine) messageBean;
				if (sn.equals(cb.getTerminalID())) {
					Message msg = Message.obtain();
					msg.what = Constant.HandlerConstant.handlerTagertScoketOnLine;
					msg.arg1 = beanOnLine.isOnLine() ? 1 : 0;
					handler.sendMessage(msg);
				}
			} else if (messageBean instanceof MessageBeanCarControlGB) {
				MessageBeanCarControlGB carControlGB = (MessageBeanCarControlGB) messageBean;
				printLog("carControlGB:" + carControlGB.toString());

				if (sn.equals(cb.getTerminalID())) {
					SocketControlState state = ControlUtils.getState();
					// A GB reply with no pending command is ignored, and so is a reply that comes
					// after the 10 s timeout set ControlSuccess.
					if (state == SocketControlState.ControlClickED) {
						Message msg = Message.obtain();
						msg.what = Constant.HandlerConstant.handlerTagertScoketCarControl;
						msg.obj = MessageBeanCarControlGB.getSendType();
						handler.sendMessage(msg);
					}
				}
			}
		}

		@Override
		public void write(MessageBean beanRequest) {

		}

		@Override
		public void exception(Exception e) {

		}

		@Override
		public void idle() {
		}

	}

}
