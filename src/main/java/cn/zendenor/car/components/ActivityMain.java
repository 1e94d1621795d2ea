/*
 * The main screen of the app. It hosts tab fragments picked from a horizontally scrolling grid
 * bar, an AMap map view, a sliding car list, and a TCP session through the shared SocketAdminMina
 * instance. onCreate builds the views, values, map and grid in that order. onStart and onResume
 * register broadcast receivers and the socket listener and refresh the current car, and onPause
 * and onStop undo most of this. Incoming socket messages reach ScoketRead, which updates the
 * CarBean objects and passes view work to MainHandlerView as messages. Camera captures move
 * through MultimediaUtils states, with a repeating runnable that asks the terminal to resend
 * missing packages.
 */
package cn.zendenor.car.components;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.adapter.MainGridAdapter;
import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.AlarmBeanUtils;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.map.amap.AMapLayoutUtils;
import cn.zendenor.car.map.amap.AMapListener;
import cn.zendenor.car.map.amap.AMapUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanAsk;
import cn.zendenor.car.socket.bean.MessageBeanCarIsOnLine;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.bean.MessageBeanMultimediaCarmra;
import cn.zendenor.car.socket.bean.MessageBeanTerminalParamGB;
import cn.zendenor.car.socket.bean.MessageBeanTerminalVersion;
import cn.zendenor.car.socket.bean.MessageBeanUniversal;
import cn.zendenor.car.socket.bean.MessageBeanUtils.MultimediaUtils;
import cn.zendenor.car.socket.bean.TcpConstants;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListener;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.android.SlidingLayoutUtils;
import cn.zendenor.car.utils.android.VibratorUtils;
import cn.zendenor.car.utils.dialog.DialogUtils;
import cn.zendenor.car.utils.dialog.MainDialogToast;
import cn.zendenor.car.utils.dialog.RemoteDialog;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.example.horizontal.IndicatorHorizontalScrollView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class ActivityMain extends FragmentActivity {

	private FHTApplication fht;
	/**
	 * Copy of FHTApplication.user, refreshed on create, on resume, on reload and by the socket
	 * thread in socketConnectMina.
	 */
	private UserBean ub;
	private Handler mapHandler;
	/**
	 * The car shown on screen. Socket handlers compare an incoming phoneNo with its terminal ID to
	 * decide whether a message concerns this car. It is set in onResume, setUserBean and
	 * setCarBean.
	 */
	private CarBean cb;

	/**
	 * Created on the first alarm popup and then reused, with only its AlarmBean replaced.
	 */
	private AlarmToastClick alarmToastClick;

	private SocketAdminMina socketAdmin;
	private MapView mapView;
	private TextView carno;
	private FrameLayout layoutMain;
	/**
	 * mainView
	 */
	private Handler handlerView;

	/**
	 * One class serves two registrations. The connectivity registration is paired with onResume
	 * and onPause, the screen-off one with onStart and onStop. onReceive dispatches on the intent
	 * action.
	 */
	class MainBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				receiverNet(context);
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				screnOff();
			}
		}

		/**
		 * Treats the device as online when either Wi-Fi or mobile reports CONNECTED. Otherwise it
		 * shows the no-network toast and closes the socket.
		 */
		private void receiverNet(Context context) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A device without a mobile radio (or without Wi-Fi) has no NetworkInfo of that type.
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State wifiState = wifi == null ? null : wifi.getState();
			NetworkInfo.State mobileState = mobile == null ? null : mobile.getState();

			// Putting the constant on the left makes a null state compare as false rather than
			// throw.
			if (NetworkInfo.State.CONNECTED == wifiState
					|| NetworkInfo.State.CONNECTED == mobileState) {
				NetConnectSuccess();
			} else {
				printToast("无网络连接");
				socketClose();
			}
		}

		/**
		 * Hides every fragment's visible state and drops the socket. A reconnect comes only from a
		 * later connectivity broadcast or a socket exception.
		 */
		private void screnOff() {
			printLog("screnOff");
			for (FragmentBase fb : MainFragmentUtils.fragments) {
				fb.visilbeFalse();
			}

			socketClose();
		}

		private void NetConnectSuccess() {
			printLog("NetConnectSuccess");

			// Connectivity broadcasts are sticky, so registering in onResume fires this at once.
			// Each resume therefore reconnects after a 5 second delay.
			socketConnect(5);
		}

	}

	/**
	 * Kept apart from the connectivity receiver because the two are unregistered in different
	 * lifecycle callbacks (onStop and onPause).
	 */
	private MainBroadCastReceiver mainBroadCastReceiverScreenOff;

	private MainBroadCastReceiver mainBroadCastReceiverNetSuccess;

	/**
	 * ButtonClickType selects what ButtonClickListener does. ViewHandler values are msg.what codes
	 * for MainHandlerView. ActivityRequestCode values are compared in onResume with the request
	 * code saved by onActivityResult.
	 */
	public class Constants {
		public class ButtonClickType {
			public static final int Back = 0;
			public static final int Camera = 1;
		}

		/**
		 * These codes must stay distinct. OnLineState expects a String in msg.obj and Alarm
		 * expects a MessageBeanCarLocation.
		 */
		public class ViewHandler {
			public static final int OnLineState = 1;
			public static final int Alarm = 2;
			public static final int SocketOnLineTargetCar = 8;
			public static final int SocketAlarmTargetCar = 9;
			public static final int SocketCameraReceiving = 10;
			public static final int SocketCameraReceiveOver = 11;
		}

		public class ActivityRequestCode {
			public static final int VersionMessage = 1;
			public static final int Gallery = 2;
		}
	};

	// layout
	private GridView gv;
	/**
	 * Scroll container for the grid. It is hidden by switchTab when the position lies outside the
	 * adapter.
	 */
	private IndicatorHorizontalScrollView gvSv;
	private Button titleBack;;
	private Button titleRight;

	private FragmentCarList fragmentCarList;
	private FragmentManager fragmentManager;

	private MainGridAdapter tabAdapter;

	// activity
	private int activityRequestCode = -1;

	private ProgressDialog pd;
	/**
	 * Decides in onResume whether a multi-car user sees the car list. It is restored from the
	 * saved bundle and forced to true by checkISloadToSwitchTab.
	 */
	private boolean carlistInstanceStateIsShow = true;

	// util
	private MainDialogToast mainDialog;

	/**
	 * Shows and hides the car list and main layout. Its isShow checks decide how Back is handled.
	 */
	private SlidingLayoutUtils slidingUtils;

	private TextView mapInfoWindow;

	private AMap aMap;
	private AMapListener al;

	private AMapLayoutUtils aMapSimpleLayoutUtils;

	private Handler socketHandler;

	/**
	 * The "Load" extra comes from the launcher or from backToStartPage, which puts it on this
	 * activity's own intent. Switching to JianKong and then blanking the extra makes later resumes
	 * skip the switch.
	 */
	private void checkISloadToSwitchTab() {
		Intent intent = getIntent();
		printLog("checkISload,hashcode:" + intent.hashCode() + ",type:"
				+ intent.getStringExtra("type"));
		if (intent != null && "Load".equals(intent.getStringExtra("type"))) {
			mainTabOnItemClickListener.switchTab(MainFragmentUtils.FragmentIndex.JianKong);
			intent.putExtra("type", "");
			carlistInstanceStateIsShow = true;
		}
	}

	/**
	 * aMapSimpleLayoutUtils is created only in onResume, so before the first resume only the raw
	 * map is cleared. After that the helper also clears its own data.
	 */
	public void clearMap() {
		if (aMapSimpleLayoutUtils != null) {
			aMapSimpleLayoutUtils.clearMapAndData();
		} else {
			aMap.clear();
		}
	}

	/**
	 * Clears the application-wide user that other screens and onResume read.
	 */
	private void clearUserData() {
		FHTApplication.user = null;
	}

	// 通过反射收起状态栏
	public void disableStatusBar() {
		try {
			// StatusBarManager is not public API, so the service is looked up by name and collapse
			// is called by reflection. A missing class or method, or a refused call, is caught and
			// only printed.
			Object statusBarService = getSystemService("statusbar");
			Class<?> statusBarManager = Class
					.forName("android.app.StatusBarManager");
			Method collapse = statusBarManager.getMethod("collapse");
			collapse.invoke(statusBarService);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the bubble view that AMapListener uses for marker info windows. Its maximum width is
	 * the screen width minus 10 pixels, for example 1070 on a 1080-pixel-wide display.
	 */
	private TextView initCreateMapMarkerInfoWindowView() {
		TextView tView = new TextView(this);
		tView.setBackgroundResource(R.drawable.custom_info_bubble);

		tView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tView.setTextSize(14);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int maxWidth = dm.widthPixels - 10;
		tView.setMaxWidth(maxWidth);
		tView.setGravity(Gravity.LEFT);
		return tView;
	}

	/**
	 * Must run right after setContentView, because every later init step and lifecycle method uses
	 * these view fields.
	 */
	private void initCreateView() {
		slidingUtils = new SlidingLayoutUtils(this);

		gv = (GridView) findViewById(R.id.ly_main_gv_gv1);

		titleBack = (Button) findViewById(R.id.fht_title_left);
		titleRight = (Button) findViewById(R.id.fht_title_right);
		mapView = (MapView) findViewById(R.id.map);
		carno = (TextView) findViewById(R.id.main_carno_tv);

		layoutMain = (FrameLayout) findViewById(R.id.main_content_layout);
		gvSv = (IndicatorHorizontalScrollView) findViewById(R.id.ly_main_gv_sv);
	}

	/**
	 * The grid is given the total width of all columns rather than the screen width, so it can be
	 * wider than the display inside the horizontal scroll view.
	 */
	private void initCreateGridViewBar() {
		tabAdapter = new MainGridAdapter(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				tabAdapter.getAllColumnsWidth(), LinearLayout.LayoutParams.FILL_PARENT);
		gv.setLayoutParams(params);

		gv.setNumColumns(tabAdapter.getAllColumnsNum());
		gv.setGravity(Gravity.CENTER);
		gv.setVerticalSpacing(0);
		gv.setAdapter(tabAdapter);
		mainTabOnItemClickListener = new MainTabOnItemClickListener();
		gv.setOnItemClickListener(mainTabOnItemClickListener);
		// The first tab switch already writes to the socket and uses mainDialog and
		// fragmentManager, so initCreateValue must run before this method.
		mainTabOnItemClickListener.switchTab(MainFragmentUtils.FragmentIndex.JianKong);

		// This dialog is dismissed when the map handler receives LoadFinish, or on restore when the
		// saved tab is 2 or 3.
		pd = ProgressDialog.show(this, "", "加载中");
	}

	/**
	 * mapView.onCreate must get the saved state before getMap. The null check wires the listeners
	 * only once. AMapListener gets mapHandler, which initCreateValue has already created by this
	 * point.
	 */
	private void initCreateMapView(Bundle saveInstance) {
		mapView.onCreate(saveInstance);
		if (aMap == null) {
			aMap = mapView.getMap();
			mapInfoWindow = initCreateMapMarkerInfoWindowView();
			al = new AMapListener(this, aMap, mapHandler,
					mapInfoWindow);
			aMap.setOnCameraChangeListener(al);
			aMap.setOnInfoWindowClickListener(al);
			aMap.setOnMapClickListener(al);
			aMap.setOnMapLongClickListener(al);
			aMap.setInfoWindowAdapter(al);
			aMap.setOnMarkerClickListener(al);
			aMap.setOnMapLoadedListener(al);
		}
	}

	private void initCreateValue() {
		printLog("initCreateValue");

		fht = (FHTApplication) getApplication();
		// Registers this activity with the application object.
		fht.addActivity(this);

		ub = FHTApplication.user;

		mapHandler = new MapHandler();

		handlerView = new MainHandlerView();

		socketHandler = new Handler();

		fragmentManager = getSupportFragmentManager();

		socketAdmin = SocketAdminMina.getInstance();

		mainDialog = new MainDialogToast(this, new Handler());
		// The car list fragment is declared in the layout, so it is looked up by id rather than
		// created here.
		fragmentCarList = (FragmentCarList) fragmentManager
				.findFragmentById(R.id.main_carlist_fragment);
	}

	private void initOnResumeBroadCast() {
		mainBroadCastReceiverNetSuccess = new MainBroadCastReceiver();
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mainBroadCastReceiverNetSuccess, filter);
	}

	private void initOnstartBroadCast() {
		mainBroadCastReceiverScreenOff = new MainBroadCastReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mainBroadCastReceiverScreenOff, filter);
	}

	/**
	 * Only fetches the fragment manager again; no fragment is added here.
	 */
	private void initResumeAddFragment() {
		fragmentManager = getSupportFragmentManager();
	}

	/**
	 * Runs on every resume and replaces the previous listeners with new instances.
	 */
	private void initResumeListener() {
		titleBack.setOnClickListener(new ButtonClickListener(
				Constants.ButtonClickType.Back));
		titleRight.setOnClickListener(new ButtonClickListener(
				Constants.ButtonClickType.Camera));
	}

	/**
	 * Android delivers this before onResume, which is where the stored code is acted on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		printLog("onActivityResult:" + requestCode + ",arg1:" + resultCode);
		activityRequestCode = requestCode;
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back is resolved in priority order: a visible car list first, then the main layout with a
	 * tab from 0 to 5, then the alarm-map and multi-car tabs, then the summary and pay tabs. The
	 * last two are checked whether or not the main layout is showing. Because 0 to 5 is tested
	 * first, the AlarmMap and MultipleCars branches match only when those indices lie outside that
	 * range.
	 */
	private void onButtonBackClick() {
		int tab = mainTabOnItemClickListener.getTab();

		if (slidingUtils.isShow(fragmentCarList.getView())) {
			printLog("onButtonBackClick carlist is show");
			fragmentCarList.back();
		} else if ((slidingUtils.isShow(layoutMain))
				&& tab >= 0
				&& tab < 6) {
			printLog("onButtonBackClick main is show tab:" + tab);
			back();
		} else if ((slidingUtils.isShow(layoutMain))
				&& tab == MainFragmentUtils.FragmentIndex.AlarmMap) {
			printLog("onButtonBackClick main is show tab:" + tab);
			ActivityAlarmMap.FragmentAlarmMap fragmentAlarmMap = (ActivityAlarmMap.FragmentAlarmMap) MainFragmentUtils
					.getFragment(tab);
			fragmentAlarmMap.back();
		}
		else if ((slidingUtils.isShow(layoutMain))
				&& tab == MainFragmentUtils.FragmentIndex.MultipleCars) {
			printLog("onButtonBackClick main is show tab:" + tab);
			FragmentMapsMultipleCars fragmentMapsMultipleCars = (FragmentMapsMultipleCars) MainFragmentUtils
					.getFragment(tab);
			fragmentMapsMultipleCars.back();
		} else if (tab == MainFragmentUtils.FragmentIndex.SummaryResult) {
			printLog("else");
			FragmentSummaryResult fragmentSummaryResult = (FragmentSummaryResult) getFragment(tab);
			fragmentSummaryResult.back();
		}
		else if (tab == MainFragmentUtils.FragmentIndex.Pay) {
			printLog("else");
			FragementPay fragementPay = (FragementPay) getFragment(tab);
			fragementPay.back();
		}
	}

	/**
	 * Created in initCreateGridViewBar; until then it is null.
	 */
	private MainTabOnItemClickListener mainTabOnItemClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		printLog("onCreate");
		super.onCreate(savedInstanceState);

		// Keeps the screen on while this activity is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main_activity);
		initCreateView();
		initCreateValue();

		initCreateMapView(savedInstanceState);

		initCreateGridViewBar();
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	protected void onDestroy() {
		printLog("ondestroy"); 
		// The close runs on its own thread, so it may still be running when the map view is
		// destroyed.
		socketClose();
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		printLog("onkeydown keyCode:" + keyCode);
		boolean b;
		// Back is always consumed here and routed through onButtonBackClick, so the system never
		// finishes the activity directly on Back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onButtonBackClick();
			b = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_HOME) {
				socketClose();
			}

			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Mirrors onResume: it unregisters the connectivity receiver, closes the socket and cancels
	 * any pending camera retransmission so it cannot fire while paused.
	 */
	@Override
	protected void onPause() {
		printLog("onpause");
		LogToastUtils.ToastCacel();
		unregisterReceiver(mainBroadCastReceiverNetSuccess);
		mainDialog.dismiss();
		socketClose();
		if (cameraComopensationPackageRunable != null) {
			handlerView.removeCallbacks(cameraComopensationPackageRunable);
		}
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		printLog("onPostCreate");
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		printLog("onPostResume");
		super.onPostResume();
	}

	/**
	 * Refreshes the user and car fields without touching any views.
	 */
	public void onReLoadUser() {
		ub = FHTApplication.user;
		cb = ub.getCurrentCarBean();
	}

	/**
	 * Runs after onStart and before onResume, so the restored user is in place when onResume reads
	 * FHTApplication.user. A saved index above 3 falls back to JianKong, for example a saved 5
	 * opens the monitoring tab.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle saved) {
		printLog("onRestoreInstanceState");
		FHTApplication.user = (UserBean) saved.getSerializable("user");

		int tabInstanceStateIndex = saved.getInt("tabIndex");

		if (tabInstanceStateIndex == MainFragmentUtils.FragmentIndex.CarState
				|| tabInstanceStateIndex == MainFragmentUtils.FragmentIndex.RemoteOperte) {
			pd.dismiss();
		} else if (tabInstanceStateIndex > 3) {
			tabInstanceStateIndex = MainFragmentUtils.FragmentIndex.JianKong;
		}

		// A missing key reads as false, but onSaveInstanceState always writes this key.
		carlistInstanceStateIsShow = saved.getBoolean("carlistIsshow");
		mainTabOnItemClickListener.switchTab(tabInstanceStateIndex);
		super.onRestoreInstanceState(saved);
	}

	@Override
	protected void onResume() {
		printLog("onResume");

		// Runs first so that a pending "Load" switch happens before the car data is refreshed.
		checkISloadToSwitchTab();

		ub = FHTApplication.user;
		cb = ub.getCurrentCarBean();
		resumeViewValue(cb.getOnlineState() == CarBean.OnlineState.onLine ? "在线"
				: "不在线");
		mapView.onResume();

		initResumeAddFragment();
		initOnResumeBroadCast();
		initResumeListener();

		// The same ScoketRead instance is passed on every resume.
		socketAdmin.addSocketListener(mainSocketread);

		// A new layout helper is built on each resume, bound to the already created map.
		aMapSimpleLayoutUtils = new AMapLayoutUtils(aMap,
				new Handler(), this);

		if (ub.getUserType() == UserBean.UserType.carMulti && carlistInstanceStateIsShow) {
			setCarListLayoutVisible(true);
		} else {
			setCarListLayoutVisible(false);
			// Asks the terminal for all its parameters only when none are cached. ScoketRead
			// stores the reply with setTerminalParam.
			if (cb.getTerminalParam() == null) {
				SocketAdminMina socketTCp = getSocketAdmin();
				socketTCp.write(MessageBeanFactory
						.getFindTerminalAllParam(cb.getTerminalID()));
			}
		}

		printLog("activityRequestCode:" + activityRequestCode);
		switch (activityRequestCode) {
		case Constants.ActivityRequestCode.VersionMessage:
			setCarListLayoutVisible(false);
			activityRequestCode = -1;
			break;
		// Coming back from the gallery hides the car list and reopens the remote-operation tab.
		case Constants.ActivityRequestCode.Gallery:
			setCarListLayoutVisible(false);
			mainTabOnItemClickListener
					.switchTab(MainFragmentUtils.FragmentIndex.RemoteOperte);
			activityRequestCode = -1;
			break;
		}
		super.onResume();
	}

	/**
	 * Saves the user, the current tab and whether the car list is visible. For a single-car user,
	 * or when ub is null, the flag is saved as true.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		printLog("onSaveInstanceState");
		outState.putSerializable("user", FHTApplication.user);
		outState.putInt("tabIndex", mainTabOnItemClickListener.getTab());

		if (ub != null && ub.getUserType() == UserBean.UserType.carMulti) {
			carlistInstanceStateIsShow = slidingUtils
					.isShow(fragmentCarList.getView());
			outState.putBoolean("carlistIsshow", carlistInstanceStateIsShow);
		} else {
			outState.putBoolean("carlistIsshow", true);
		}
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	private FragmentBase getFragment(int fragmentPosition) {
		return MainFragmentUtils.getFragment(fragmentPosition);
	}

	/**
	 * Called when the selected car changes. It refreshes the plate label, notifies every fragment
	 * and requests terminal parameters if the new car has none.
	 */
	public void onSetUserCurrentIndex() {
		ub = FHTApplication.user;
		cb = ub.getCurrentCarBean();
		resumeViewValue(cb.getOnlineState() == CarBean.OnlineState.onLine ? "在线"
				: "不在线");
		for (FragmentBase fb : MainFragmentUtils.fragments) {
			fb.onSetUserCurrentIndex();
		}

		if (cb.getTerminalParam() == null) {
			SocketAdminMina socketTCp = getSocketAdmin();
			socketTCp.write(MessageBeanFactory
					.getFindTerminalAllParam(cb.getTerminalID()));
		}
	}

	@Override
	protected void onStart() {
		printLog("onStart");
		initOnstartBroadCast();
		super.onStart();
	}

	@Override
	protected void onStop() {
		printLog("onstop");
		// Discards any captured bitmap and resets the capture state before the activity becomes
		// invisible.
		resetCamera();
		unregisterReceiver(mainBroadCastReceiverScreenOff);
		DialogUtils.dialogClear();
		super.onStop();
	}


	/**
	 * During a capture (could-receive, receiving or clicked), Back first asks for confirmation.
	 * The confirm runnable resets the camera, which sets the state to CameraNull, and then calls
	 * back() again, so the second pass takes the else branch. Outside a capture, a single-car user
	 * returns to the start page and a multi-car user gets the car list again.
	 */
	public void back() {
		printLog("back");
		
		MultimediaUtils.SocketMultimediaState state = MultimediaUtils
				.getState();
		printLog("state:" + state);
		if (state == MultimediaUtils.SocketMultimediaState.CameraCouldReceive
				|| state == MultimediaUtils.SocketMultimediaState.CameraReceiveing
				|| state == MultimediaUtils.SocketMultimediaState.CameraClickED) {
			MainDialogToast.cameraReceingBack(this, handlerView,
					new Runnable() {

						@Override
						public void run() {
							resetCamera();

							if (cameraComopensationPackageRunable != null) {
								handlerView
										.removeCallbacks(cameraComopensationPackageRunable);
							}
							back();

						}
					});
		} else {
			resetCamera();
			mainDialog.dismiss();
			if(ub.getUserType()==UserBean.UserType.carSingal){
				backToStartPage();
			}else{
				setCarListLayoutVisible(true);
				fragmentCarList.onResume();
			}
		}
	}
	
	/**
	 * Closes the socket and opens the start page without auto-login and with its saved login data
	 * cleared. This activity is not finished; its own intent is marked "Load" so the next onResume
	 * here switches to JianKong.
	 */
	public void backToStartPage() {
		printLog("backToStartPage");
		socketClose();
		
		Intent inte = new Intent(this, ActivityStartPage.class);
		inte.putExtra("autoLoad", false);
		inte.putExtra("clearLoadData", true);
		getIntent().putExtra("type", "Load");
		startActivity(inte);
		
	}

	class ButtonClickListener implements View.OnClickListener {

		int type;

		public ButtonClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View view) {
			printLog("ButtonClickListener");
			switch (type) {
			case Constants.ButtonClickType.Back:
				onButtonBackClick();
				break;
			// Opens the image dialog only when a captured picture exists.
			case Constants.ButtonClickType.Camera:
				if (cameraBitMapISExit())
					mainDialog.showImageDialog(cameraBitmap, null);
				break;
			}
		}

	}

	public void printLog(String str) {
		Log.d("Main", str);
	}

	public void printToast(String str) {
		LogToastUtils.printToast(this, str, Toast.LENGTH_LONG);
	}

	/**
	 * 地图消息处理
	 */
	class MapHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			int type = msg.what;
			switch (type) {
			case AMapUtils.HandlerConstants.LoadFinish:
				handlerMapLoadFinish();
				break;
			}
			super.handleMessage(msg);
		}

		/**
		 * Closes the loading dialog opened in initCreateGridViewBar once the map reports that it
		 * has loaded.
		 */
		private void handlerMapLoadFinish() {
			pd.dismiss();
		}
	}

	class MainTabOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Index of the visible fragment, or -1 before the first switch. showFragment uses -1 to
		 * skip hiding.
		 */
		private int tab = -1;

		public int getTab() {
			return tab;
		}

		// view是指当前选中的区块 , position是点击区块在当前数组位置
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switchTab(position);
		}

		/**
		 * The monitoring, multi-car and alarm tabs show a cleared normal map. The track tab also
		 * recenters the map at zoom 16, passing null for the target. Every other tab hides the
		 * map.
		 */
		private void switchMap(int position) {
			printLog("switchMap:" + position);
			switch (position) {
			case MainFragmentUtils.FragmentIndex.JianKong:
			case MainFragmentUtils.FragmentIndex.MultipleCars:
			case MainFragmentUtils.FragmentIndex.AlarmMap:
				mapView.setVisibility(View.VISIBLE);
				clearMap();
				aMap.setMapType(AMap.MAP_TYPE_NORMAL);
				break;
			case MainFragmentUtils.FragmentIndex.GuiJi:
				mapView.setVisibility(View.VISIBLE);
				clearMap();
				aMap.setMapType(AMap.MAP_TYPE_NORMAL);
				AMapUtils.moveCenter(aMap, null, 16.0F, null);
				break;
			default:
				mapView.setVisibility(View.GONE);
				break;
			}
		}

		/**
		 * Shared entry for grid clicks, restores, alarms and external callers. The monitoring and
		 * car-state tabs ask for the current car's location and online status when a socket and
		 * user exist.
		 */
		void switchTab(int position) {

			mainDialog.dismiss();
			if (position == MainFragmentUtils.FragmentIndex.JianKong) {
				if (socketAdmin != null&&FHTApplication.user!=null) {
					CarBean currentCarBean = FHTApplication.user
							.getCurrentCarBean();
					socketAdmin.write(MessageBeanFactory
							.getLocation(currentCarBean.getTerminalID()));
					socketAdmin.write(MessageBeanFactory
							.getCarIsOnLine(currentCarBean.getTerminalID()));
				}
				gvSv.smoothScrollTo(0, 0);
			}

			if (position == MainFragmentUtils.FragmentIndex.CarState) {
				if (socketAdmin != null&&FHTApplication.user!=null) {
					CarBean currentCarBean = FHTApplication.user
							.getCurrentCarBean();
					socketAdmin.write(MessageBeanFactory
							.getLocation(currentCarBean.getTerminalID()));
					socketAdmin.write(MessageBeanFactory
							.getCarIsOnLine(currentCarBean.getTerminalID()));
				}
			}
			// The bar is shown only for positions inside the adapter. An index past the grid's
			// item count, such as a tab opened from an alarm, hides the bar.
			if (position >= 0 && position < tabAdapter.getCount()) {
				gvSv.setVisibility(View.VISIBLE);
				tabAdapter.SetFocus(position);
			} else {
				gvSv.setVisibility(View.GONE);
			}

			if (position == MainFragmentUtils.FragmentIndex.MultipleCars) {
				carno.setVisibility(View.GONE);
			} else {
				carno.setVisibility(View.VISIBLE);
			}

			// The fragment swap runs only on a real change, except that MultipleCars is always
			// rebuilt. tab is updated after showFragment, which still needs the old value to hide
			// it.
			if (tab != position || tab == MainFragmentUtils.FragmentIndex.MultipleCars) {
				switchMap(position);
				showFragment(position, tab);

				tab = position;
			}
		}

		/**
		 * Position and previousTab must be valid indices into MainFragmentUtils.fragments. A
		 * fragment is added to the container only the first time, and after that it is only shown
		 * or hidden.
		 */
		private void showFragment(int position, int previousTab) {
			// 每次选中之后，开启一个事务，准备切换页面
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			FragmentBase fragmentBase = MainFragmentUtils.fragments[position];
			if (previousTab != -1) {
				FragmentBase previousFragment = MainFragmentUtils.fragments[previousTab];
				fragmentTransaction.hide(previousFragment);
			}
			if (!(fragmentBase.isAdded())) {

				fragmentTransaction.add(R.id.main_fragment_contain,
						fragmentBase);

			}

			// 显示选中的页面
			fragmentTransaction.show(fragmentBase);
			fragmentTransaction.commit();
		}
	}

	public MainTabOnItemClickListener getTabOnItemClickListener() {
		return mainTabOnItemClickListener;
	}

	public SlidingLayoutUtils getSlidingUtils() {
		return slidingUtils;
	}

	public SocketAdminMina getSocketAdmin() {
		return socketAdmin;
	}

	/**
	 * socket接收类
	 * 
	 *
	 */
	class ScoketRead implements SocketListener {
		/**
		 * JPush registration ID of this device, fetched on the first location message. Alarm
		 * popups appear only when it equals the current car's AdPhoneId.
		 */
		String deviceID = null;

		/**
		 * After any socket error, the socket is closed and a reconnect is scheduled for 2 seconds
		 * later.
		 */
		@Override
		public void exception(Exception e) {
			printLog("socketexception:" + e.toString());
			socketClose();
			socketConnect(2);
		}

		@Override
		public void idle() {

		}

		/**
		 * phoneNo identifies the terminal that sent the message. Car data is updated for whichever
		 * car matches it, but popups and terminal info apply only to the current car cb.
		 */
		@Override
		public void read(MessageBean bean, String phoneNo) {
			List<CarBean> cbs = ub.getCarMsg();
			printLog("readSocket:" + bean.getClass() + ",phoneNo:" + phoneNo);
			if (bean instanceof MessageBeanCarLocation) {
				MessageBeanCarLocation mbcl = (MessageBeanCarLocation) bean;
				// The loop variable cb shadows the field only inside the loop. The alarm test
				// after it uses the field, which is the car on screen.
				for (CarBean cb : cbs) {
					if (cb.getTerminalID().equals(phoneNo)) {
						cb.setLocation(mbcl);
						cb.setOnlineState(CarBean.OnlineState.onLine);
						break;
					}
				}
				if (deviceID == null) {
					deviceID = JPushInterface
							.getRegistrationID(ActivityMain.this);
				}

				int tab = mainTabOnItemClickListener.getTab();
				// An alarm popup needs all of these: the alarm flag set, the message from the
				// current car, a single-car user, this device registered for the car, and a tab
				// inside the grid.
				if (mbcl.checkAlarm()
						&& phoneNo.equals(cb.getTerminalID())
						&& ub.getUserType() == UserBean.UserType.carSingal
						&& cb.getAdPhoneId().equals(deviceID)
						&& tab >= 0 && tab < tabAdapter.getSize()) {
					Message msg = Message.obtain();
					msg.what = Constants.ViewHandler.SocketAlarmTargetCar;
					handlerView.sendMessage(msg);
				}
			} else if (bean instanceof MessageBeanCarIsOnLine) {
				MessageBeanCarIsOnLine mbcio = (MessageBeanCarIsOnLine) bean;
				printLog("mbcio:" + mbcio.toString());
				for (CarBean cb : cbs) {
					if (cb.getTerminalID().equals(phoneNo)) {
						cb.setOnlineState(mbcio.isOnLine() ? CarBean.OnlineState.onLine : CarBean.OnlineState.offLine);
						break;
					}
				}
				if (phoneNo.equals(cb.getTerminalID())) {
					Message msg = Message.obtain();
					msg.what = Constants.ViewHandler.SocketOnLineTargetCar;
					handlerView.sendMessage(msg);
				}
			} else if (bean instanceof MessageBeanMultimediaCarmra) {
				readCamera((MessageBeanMultimediaCarmra) bean);
			} else if (bean instanceof MessageBeanUniversal) {
				// This local ub shadows the user field for the rest of this branch.
				MessageBeanUniversal ub = (MessageBeanUniversal) bean;
				MessageBeanUniversal.MessageBeanUniversalBody body = ub.getBody();
				printLog("sendcamera no:"+Integer.toHexString(MessageBeanUniversal.getSendCameraNo()));
				printLog("MessageBeanUniversalBody:" + body);
				// A camera-request acknowledgement carrying the number of our last request unlocks
				// receiving. Any other positive number during a capture means another client took
				// the shot: the dialog is told, retransmission is cancelled and the state returns
				// to CameraNull.
				if (body.getsend_id() == TcpConstants.ID_CAMERA_REQUEST
						&& phoneNo.equals(cb.getTerminalID())) {
					if (body.getSend_no() == MessageBeanUniversal
							.getSendCameraNo()) {
						MultimediaUtils
								.setState(MultimediaUtils.SocketMultimediaState.CameraCouldReceive);
					} else if (MultimediaUtils.cameraISReceive()) {
						if (body.getSend_no() > 0) {
							FragmentRemoteOperate frameRemote = (FragmentRemoteOperate) MainFragmentUtils.fragments[MainFragmentUtils.FragmentIndex.RemoteOperte];
							final RemoteDialog.OnCameraDialogClickInterface cpi= frameRemote.getCameraDialogClickInterface();
							
							if(cpi!=null){
								handlerView.post(new Runnable() {
									
									@Override
									public void run() {
										cpi.onProgress("其他客户端抢拍");										
									}
								});
							}
							
							handlerView.removeCallbacks(cameraComopensationPackageRunable);
							MultimediaUtils
									.setState(MultimediaUtils.SocketMultimediaState.CameraNull);
						}
					}
				}
			} else if (bean instanceof MessageBeanAsk) {
				MessageBeanAsk ask = (MessageBeanAsk) bean;
				printLog("ask" + ask);
				printLog("sendString" + MessageBeanAsk.getSendString());
				MessageBeanAsk.MessageBeanAskBody body = ask.getBody();

				// result is an index into the answer texts. Out-of-range values are shown 1-based,
				// so a result of 3 with three answers is reported as answer 4 missing.
				if (body.checkSendNo() && phoneNo.equals(cb.getTerminalID())) {
					byte result = body.getResult();
					if (result > -1 && result < MessageBeanAsk.getAskText().length){
						printToast("发送的问题："+MessageBeanAsk.getQuestion()+"\n收到终端应答:"+MessageBeanAsk.getAskText()[result]);
					}else{
						printToast("发送的问题："+MessageBeanAsk.getQuestion()+"\n收到终端应答:答案序列"+(result+1)+"不存在");
					}
						
				}
			} else if (bean instanceof MessageBeanTerminalVersion) {
				// Version and parameter replies are kept only for the current car.
				if (phoneNo.equals(cb.getTerminalID())) {
					MessageBeanTerminalVersion tv = (MessageBeanTerminalVersion) bean;
					cb.setTerminalVersion(tv);
				}
			} else if (bean instanceof MessageBeanTerminalParamGB) {
				if (phoneNo.equals(cb.getTerminalID())) {
					MessageBeanTerminalParamGB tb = (MessageBeanTerminalParamGB) bean;
					cb.setTerminalParam(tb);
				}
			}
		}

		/**
		 * In CouldReceive, the first packet switches to receiving and starts the retransmission
		 * runnable after 30 seconds. Later packets report progress as receiverNum * 100 /
		 * packageCount using integer division, for example 7 of 20 gives 35. packageCount must be
		 * nonzero here.
		 */
		private void readCamera(
				MessageBeanMultimediaCarmra mbmc) {
			MultimediaUtils.SocketMultimediaState state = MultimediaUtils
					.getState();
			printLog("state:" + state);
			printLog(mbmc.toString());
			printLog(mbmc.getSimpleBean().toString());
			if (state == MultimediaUtils.SocketMultimediaState.CameraCouldReceive) {
				MultimediaUtils
						.setState(MultimediaUtils.SocketMultimediaState.CameraReceiveing);

				cameraComopensationPackageRunable = new CameraComopensationPackage(
						mbmc);
				handlerView.postDelayed(cameraComopensationPackageRunable, 30000);
			} else if (state == MultimediaUtils.SocketMultimediaState.CameraReceiveing) {
				MessageBeanMultimediaCarmra.SimpleBean simpleBean = mbmc.getSimpleBean();
				short packageCount = simpleBean.getPackageCount();
				int receiverNum = simpleBean.getReceiverNum();
				Message msg = Message.obtain();
				msg.what = Constants.ViewHandler.SocketCameraReceiving;
				msg.arg1 = receiverNum * 100 / packageCount;
				handlerView.sendMessage(msg);

				// When every package has arrived, the old bitmap is recycled, a new one is built
				// and named from the plate and file time, retransmission stops and the view is
				// told the capture is done.
				if (simpleBean.checkOver()) {
					MultimediaUtils
							.setState(MultimediaUtils.SocketMultimediaState.CameraSuccess);
					if (cameraBitmap != null)
						cameraBitmap.recycle();
					cameraBitmap = BitMapUtils.createBitMap(cb.getVehicleNO()
							+ "_" + mbmc.getMbl().getFileTime(), (mbmc
							.getMultimediaContent()));

					handlerView.removeCallbacks(cameraComopensationPackageRunable);
					handlerView
							.sendEmptyMessage(Constants.ViewHandler.SocketCameraReceiveOver);
				}
			}
		}

		/**
		 * Outgoing messages need no handling here.
		 */
		@Override
		public void write(MessageBean bean) {
		}
	};

	private ScoketRead mainSocketread = new ScoketRead();

	/**
	 * Stops the socket on a new thread, so the call returns before the close finishes. I/O errors
	 * are only printed.
	 */
	private void socketClose() {
		printLog("socketClose");
		new Thread() {
			public void run() {
				try {
					if(socketAdmin!=null)
					socketAdmin.stopSocket();
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
		
	}

	/**
	 * Waits the given number of seconds, for example 5 gives 5000 ms, then connects. Without a
	 * network it only shows a toast and schedules no retry.
	 */
	private void socketConnect(int seconds) {
		if (!(NetUtils.isConnected(this))) {
			printToast("无网络连接");
		} else {
			socketHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					socketConnectMina();
				}
			}, seconds * 1000);

		}
	}

	/**
	 * On a background thread it connects, sends the login message and then queries every car. Any
	 * failure is printed and the connection is not retried from here.
	 */
	private void socketConnectMina() {
		printLog("socketConnect");
		new Thread() {
			public void run() {
				try {
					ub = FHTApplication.user;

					socketAdmin.getConnection(ub);
						socketAdmin.write(MessageBeanFactory.getLoad(ub));

						List<CarBean> cbs = ub.getCarMsg();
						sendAllCarSocket(cbs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Cars marked phoneNoErr are skipped. Every other car gets an online query followed by a
	 * location query.
	 */
	public void sendAllCarSocket(List<CarBean> cbs) {
		for (CarBean carBean : cbs) {
			if (carBean.getOnlineState() != CarBean.OnlineState.phoneNoErr) {
				String terminalID = carBean.getTerminalID();
				socketAdmin.write(MessageBeanFactory.getCarIsOnLine(terminalID));
				socketAdmin.write(MessageBeanFactory.getLocation(terminalID));
			}
		}
	}

	public FragmentSummaryResult getFragmentWRSList() {
		return (FragmentSummaryResult) MainFragmentUtils
				.getFragment(MainFragmentUtils.FragmentIndex.SummaryResult);
	}

	/**
	 * Runs on the main thread and applies the results that ScoketRead and the camera code send as
	 * messages.
	 */
	class MainHandlerView extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			case Constants.ViewHandler.OnLineState:
				String onLineState = (String) msg.obj;
				setViewValue(onLineState);
				break;
			case Constants.ViewHandler.Alarm:
				MessageBeanCarLocation sb = (MessageBeanCarLocation) msg.obj;
				setAlarmDialog(sb);
				break;
			case Constants.ViewHandler.SocketAlarmTargetCar:
				printLog("handler SocketLocationTargetCar");
				// The location message may have changed the online state, so the label is
				// refreshed before the alarm popup.
				socoketOnLine();
				socketAlarm();
				break;
			case Constants.ViewHandler.SocketOnLineTargetCar:
				socoketOnLine();
				break;
			case Constants.ViewHandler.SocketCameraReceiving:
				int progress = msg.arg1;
				// Receiving progress is shown in the title's right button, which stays disabled
				// until ReceiveOver.
				titleRight.setText(progress + "%");
				titleRight.setEnabled(false);

				break;

			case Constants.ViewHandler.SocketCameraReceiveOver:
				// The picture dialog and re-enabling the button happen only while the main layout
				// is showing.
				if (slidingUtils.isShow(layoutMain)) {
					if (cameraBitmap != null)
						showCameraDialog();
					else
						printToast("生成图片失败");
					titleRight.setEnabled(true);
				}
				break;
			}
			super.handleMessage(msg);
		}

		/**
		 * Vibrates, then shows a dialog with the plate, GPS time and alarm text. Clicking it opens
		 * the alarm map for this location.
		 */
		private void socketAlarm() {
			VibratorUtils.Vibrator(ActivityMain.this);
			MessageBeanCarLocation mbcl = cb.getLocation();
			String str = "你的爱车:" + cb.getVehicleNO() + "在：" + mbcl.getGpsTime()
					+ "发生以下报警信息： " + mbcl.getAlarmString() + ",  请关注";
			if (alarmToastClick == null) {
				alarmToastClick = new AlarmToastClick(
						AlarmBeanUtils.getAlarmBean(mbcl));
			} else {
				alarmToastClick
						.setAb(AlarmBeanUtils.getAlarmBean(mbcl));
			}
			mainDialog.show(str, alarmToastClick);
		}

		private void socoketOnLine() {
			resumeViewValue(cb.getOnlineState() == CarBean.OnlineState.onLine ? "在线"
					: "不在线");
		}

	};
	
	class AlarmToastClick implements View.OnClickListener {

		AlarmBean ab;
		public AlarmToastClick(AlarmBean ab) {
			this.ab = ab;
		}

		/**
		 * Saves the current tab so the alarm fragment can go back to it, then switches tabs. The
		 * data is handed over 500 ms later because the fragment transaction commits
		 * asynchronously.
		 */
		@Override
		public void onClick(View v) {
			clearMap();
			mainDialog.dismiss();
			final ActivityAlarmMap.FragmentAlarmMap fragmentAlarmMap = (ActivityAlarmMap.FragmentAlarmMap) MainFragmentUtils.fragments[MainFragmentUtils.FragmentIndex.AlarmMap];
			fragmentAlarmMap.setMainPreTab(mainTabOnItemClickListener.getTab());
			mainTabOnItemClickListener
			.switchTab(MainFragmentUtils.FragmentIndex.AlarmMap);
			handlerView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					fragmentAlarmMap.setData(ab,0);
				}
			}, 500);
		}
		public void setAb(AlarmBean ab) {
			this.ab = ab;
		}
	}
	
	class DialogAlarmClickListener implements View.OnClickListener {

		private MessageBeanCarLocation location;
		public DialogAlarmClickListener(MessageBeanCarLocation location) {
			this.location = location;
		}
		@Override
		public void onClick(View view) {
			printLog("onClick");
			mainDialog.dismiss();
			// Passes the location as the "data" extra to the started screen.
			Intent intent = new Intent(ActivityMain.this,ActivityAlarmMap.FragmentAlarmMap.class);
			intent.putExtra("data", location);
			startActivity(intent);
		}
	}
	
	public void setMainTabAndFragment(int tab) {
		mainTabOnItemClickListener.switchTab(tab);
	}

	/**
	 * Reads the plate from the global user's current car, not from the cb field.
	 */
	private void setAlarmDialog(MessageBeanCarLocation mbcl) {
		mainDialog
				.show("车牌号:" + FHTApplication.user.getCurrentCarBean().getVehicleNO()
						+ ",你的爱车在:" + mbcl.getGpsTime() + ",发生:"
						+ mbcl.getAlarmString() + ",请关注", new DialogAlarmClickListener(mbcl));
	};

	/**
	 * Updates the fields only; the label is not redrawn.
	 */
	public void setUserBean(UserBean ub) {
		this.ub = ub;
		cb = ub.getCurrentCarBean();
	}

	public void setCarBean(CarBean cb) {
		this.cb = cb;
		resumeViewValue(cb.getOnlineState() == CarBean.OnlineState.onLine ? "在线"
				: "不在线");
	}

	public void setCarListLayoutVisible(boolean b) {
		if(b){
			slidingUtils.show(fragmentCarList.getView());
		}else{
			slidingUtils.hide(fragmentCarList.getView());
		}
	}

	/**
	 * Besides freeing the bitmap, it sets the stored request number to -1, so an acknowledgement
	 * matches only if it carries that value, and it puts the capture state back to CameraNull.
	 */
	private void resetCamera() {
		if (cameraBitmap != null) {
			cameraBitmap.recycle();
			cameraBitmap = null;
		}
		MessageBeanUniversal.setSendCameraNo((short)-1);
		MultimediaUtils
				.setState(MultimediaUtils.SocketMultimediaState.CameraNull);
	}

	private void resumeViewValue(String state) {
		setViewValue(state);

	}

	/**
	 * Builds the label as prefix, upper-cased plate and "(state)". With null it keeps the existing
	 * suffix from the first "(", for example "(在线)", so the label must already contain "(" at that
	 * point.
	 */
	public void setViewValue(String onLineState) {
		String label = getResources().getString(R.string.car_label);
		if (onLineState != null) {
			carno.setText(label + cb.getVehicleNO().toUpperCase(Locale.getDefault()) + "("
					+ onLineState + ")");
		} else {
			// 保留原有的在线状态后缀
			String str = carno.getText().toString();
			str = str.substring(str.indexOf("("));
			carno.setText(label + cb.getVehicleNO().toUpperCase(Locale.getDefault())+str);
		}

	}

	/**
	 * Owned by this activity. It is recycled when a new capture replaces it and in resetCamera.
	 */
	private Bitmap cameraBitmap;

	public boolean cameraBitmapIsNull() {
		return cameraBitmap == null;
	}

	public boolean cameraBitMapISExit() {
		return cameraBitmap != null;
	}

	public void showCameraDialog() {
		mainDialog.showImageDialog(cameraBitmap, null);
	}

	/**
	 * While receiving, it asks every 10 seconds for each package not yet marked 1. Array index i
	 * maps to package number i + 1, so marks [1, 0, 1] request package 2. It reposts the field,
	 * and stops once receiving ends or a caller removes it.
	 */
	private class CameraComopensationPackage implements Runnable {

		MessageBeanMultimediaCarmra mbmc;

		public CameraComopensationPackage(MessageBeanMultimediaCarmra mbmc) {
			super();
			this.mbmc = mbmc;
		}

		@Override
		public void run() {
			printLog("CameraComopensationPackage run");
			if (MultimediaUtils.cameraISReceive()) {
				MessageBeanMultimediaCarmra.SimpleBean simpleBean = mbmc.getSimpleBean();
				if (!simpleBean.checkOver()) {
					int[] ts = simpleBean.getReceiverMultimedia();
					for (int i = 0; i < ts.length; i++) {
						if (ts[i] != 1) {
							MessageBean mb = MessageBeanFactory
									.getCameraComopensationPackageBean(
											cb.getTerminalID(), (short) (i + 1),
											simpleBean.getPackageCount());
							socketAdmin.write(mb);
						}
					}
				}
				handlerView.postDelayed(cameraComopensationPackageRunable, 10000);
			}
		}
	}

	private CameraComopensationPackage cameraComopensationPackageRunable;

	public MainDialogToast getMainDialog() {
		return mainDialog;
	}

	/**
	 * Null until the first onResume creates the helper.
	 */
	public AMapLayoutUtils getaMapSimpleLayout() {
		return aMapSimpleLayoutUtils;
	}


	public AMap getAMap() {
		return aMap;
	}

	public AMapListener getAl() {
		return al;
	}

	public TextView getCarNo() {
		return carno;
	}
}
