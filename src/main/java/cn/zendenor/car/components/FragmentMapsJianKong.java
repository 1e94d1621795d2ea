/*
 * Shows the current car's position on the activity's shared map and fills in its speed, time,
 * latitude, longitude and address. Show mode 0 draws one marker. Mode 1 draws a trace from the
 * phone's own Baidu fix to the car. visilbeTrue picks the user's current car, then after 2000 ms
 * draws from the best data at hand and subscribes to socket messages; that data is the car's live
 * location, else its last GPS record, else a default point. visilbeFalse undoes all of this.
 * Socket and web-service callbacks only store data and send a message, which JianKongViewHandler
 * turns into drawing while the JianKong tab is selected. Phone fixes call drawTrace directly, and
 * a successful draw from them happens at most once a minute.
 */
package cn.zendenor.car.components;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.LocationCheckUtils;
import cn.zendenor.car.map.amap.AMapDrawUtils;
import cn.zendenor.car.map.amap.AMapLayoutUtils;
import cn.zendenor.car.map.amap.AMapListener;
import cn.zendenor.car.map.amap.AMapSimpleDrawBean;
import cn.zendenor.car.map.amap.AMapTraceDrawBean;
import cn.zendenor.car.map.amap.AMapUtils;
import cn.zendenor.car.map.bmap.BMapLocationManager;
import cn.zendenor.car.map.geocode.GeoCode;
import cn.zendenor.car.map.utils.HttpMapME;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListener;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.java.NumberUtils;
import cn.zendenor.widget.MultiDirectionSlidingDrawer;

import com.amap.api.maps.model.LatLng;
import com.baidu.location.BDLocation;

import java.io.IOException;
import java.text.DecimalFormat;

import org.xmlpull.v1.XmlPullParserException;

/**
 * A single instance is handed out by getInstance, and cb is static, so state survives between
 * showings of the tab.
 */
public class FragmentMapsJianKong extends FragmentBase {

	/**
	 * Message codes for JianKongViewHandler and button codes for JianKongClickListner. The button
	 * codes 1–3 also serve as centerType values handed to AMapLayoutUtils, and 0 means no button
	 * has been chosen yet.
	 */
	class Constant {

		public class HandlerConstant {
			public static final int HandlerSetDingViewValue = 1;
			public static final int HandlerSetTraceViewValue = 2;
			protected static final int LastGpsBean = 3;
			protected static final int SocketTargetCarLocation = 4;
		}

		public class ClickConstant {
			public static final int All = 1;
			public static final int Start = 2;
			public static final int End = 3;
			public static final int ModeChange = 4;
		}

	}

	/**
	 * Created once when the class loads; getInstance always returns this same object.
	 */
	private static FragmentMapsJianKong fragment = new FragmentMapsJianKong();

	public static FragmentBase getInstance() {
		return fragment;
	}

	private Handler handler;
	private LinearLayout centerButtonMoveCenterLayout;
	private MultiDirectionSlidingDrawer slideingDraw;

	private TextView rate, date, address, lng, lat;
	private AMapLayoutUtils aMapLayoutUtils;

	private ImageButton centerMoveMapAll, centerMoveMapStart, centerMoveMapEnd,
			locationModelSet;
	/**
	 * One of ClickConstant.All, Start or End, or 0 before the first showing. It decides which part
	 * of the trace the map centres on and which button is highlighted.
	 */
	private int centerType = 0;
	/**
	 * The phone's position from the latest Baidu fix, used as the start of a trace. Only
	 * JianKongBDLocationReceiver sets it, so trace mode falls back to a single point until a fix
	 * arrives.
	 */
	private AMapTraceDrawBean startAMapTraceDrawBean;
	private int colorBlueBg;
	private int colorNullBg;
	private BMapLocationManager bMapLocationManage;
	/**
	 * Read from preferences in visilbeMapView and passed to AMapDrawUtils; drawVirtual treats the
	 * value 1 as ding mode.
	 */
	private int drawType;
	/**
	 * Only the value 1 is drawn as a trace; every other value is drawn as a single point.
	 */
	private int centerShowMode;
	private SocketAdminMina socketAdmin;
	/**
	 * drawSimpleSocket, drawSimpleGpsBean, drawTrace and the socket reader dereference this
	 * without a null check, so they must not run before visilbeTrue assigns it.
	 */
	private static CarBean cb;
	private FHTApplication fht;
	private AMapListener al;
	/**
	 * Time of the last successful trace draw from a phone fix; the initial 0 lets the first fix
	 * draw at once.
	 */
	private long preBMapLocationDrawTraceTime = 0;
	private ActivityMain activity;

	public class JianKongBDLocationReceiver implements BMapLocationManager.BDLocationReceiver {

		@Override
		public void onReceiver(BDLocation location) {
			// The start point is refreshed on every fix, even when the throttle below skips
			// drawing, so the next trace from any path uses the newest phone position.
			startAMapTraceDrawBean = AMapDrawUtils
					.getAMapTraceDrawBean(location);
			// 一分钟内只允许绘制一次定位数据
			if ((System.currentTimeMillis() - preBMapLocationDrawTraceTime) > 60 * 1000) {
				boolean draw = drawTrace();
				if (draw) {
					preBMapLocationDrawTraceTime = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * One listener per button, told apart by the ClickConstant passed in. All, Start and End
	 * recentre the trace and highlight that button; ModeChange flips the show mode.
	 */
	class JianKongClickListner implements View.OnClickListener {

		int type;

		public JianKongClickListner(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case Constant.ClickConstant.All:
				centerType = Constant.ClickConstant.All;
				aMapLayoutUtils.moveTraceCenter(centerType);
				setMoveButtonBg(centerType);
				break;
			case Constant.ClickConstant.Start:
				centerType = Constant.ClickConstant.Start;
				aMapLayoutUtils.moveTraceCenter(centerType);
				setMoveButtonBg(centerType);
				break;
			case Constant.ClickConstant.End:
				centerType = Constant.ClickConstant.End;
				aMapLayoutUtils.moveTraceCenter(centerType);
				setMoveButtonBg(centerType);
				break;
			case Constant.ClickConstant.ModeChange:
				// Any mode other than 1 switches to trace mode. The new mode is saved, so onResume
				// restores it.
				slideingDraw.open();
				if (centerShowMode == 1) {
					centerShowMode = 0;
					drawSimple();
					if (aMapLayoutUtils != null)
						aMapLayoutUtils.moveSimpleCenter(16.0F);
				} else {
					centerShowMode = 1;
					drawTrace();
				}
				SharedPreferenceUtils
						.writeLocationShowType(activity, centerShowMode);
				setLocatinModeImageResource(centerShowMode);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Created in onResumeValue on the main thread, so background callbacks reach the views only
	 * through it. Every message is ignored while another tab is selected.
	 */
	class JianKongViewHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (!checkTabIsNotJiankong()) {

				switch (msg.what) {
				case Constant.HandlerConstant.LastGpsBean:
					// Sent by getLastGps after it stores a fresh GPS record in cb.
					visilbeMapView();
					break;
				case Constant.HandlerConstant.SocketTargetCarLocation:
					// 显示实时信息
					if (centerShowMode == 1) {
						// If the trace fails in trace mode, the live car location is drawn as a
						// single point instead.
						boolean draw = drawTrace();
						if (!draw) {
							drawSimpleSocket();
						}
					} else {
						drawSimpleSocket();
					}
					break;
				case Constant.HandlerConstant.HandlerSetDingViewValue:
					// msg.obj must be a MessageBeanCarLocation. The marker position also becomes
					// this tab's map centre.
					MessageBeanCarLocation sb = (MessageBeanCarLocation) msg.obj;
					AMapSimpleDrawBean db = AMapDrawUtils
							.getAMapSimpleDrawBean(sb, drawType);
					printLog("AMapSimpleDrawBean:" + db);
					aMapLayoutUtils.drawSimpleBean(db);
					al.centerJianKongLatlng = db.getAMapLatLng();
					// 设置内容
					setViewsValues(db, sb);
					break;
				case Constant.HandlerConstant.HandlerSetTraceViewValue:
					if (aMapLayoutUtils != null)
						aMapLayoutUtils.clearMapAndData();
					aMapLayoutUtils.clearMapAndData();
					// The trace runs from the stored phone start point to the location in msg.obj
					// and is centred according to centerType; the centring buttons are then shown.
					MessageBeanCarLocation sb1 = (MessageBeanCarLocation) msg.obj;
					AMapTraceDrawBean endTraceBean = AMapDrawUtils
							.getAMapTraceDrawBean(sb1);

					aMapLayoutUtils.drawTrace(startAMapTraceDrawBean,
							endTraceBean, centerType);
					setMoveButtonBg(centerType);
					if (!centerButtonMoveCenterLayout.isShown()) {
						centerButtonMoveCenterLayout.setVisibility(View.VISIBLE);
					}
					setViewsValues(endTraceBean, sb1);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Single-point mode stops phone location, since no trace is needed, and clears the map. It
	 * then tries the live car location, then the last GPS record, then the default point. It
	 * returns false only when the default point was drawn.
	 */
	private boolean drawSimple() {
		boolean b = true;
		if (bMapLocationManage != null)
			bMapLocationManage.stopLocation();
		if (aMapLayoutUtils != null)
			aMapLayoutUtils.clearMapAndData();
		if (!drawSimpleSocket()) {
			// 上一次定位数据
			if (!drawSimpleGpsBean()) {
				// 没有任何数据,绘制默认地图
				drawVirtual();
				b = false;
			}
		}
		return b;
	}

	/**
	 * Draws the last GPS record as one marker and hides the trace centring buttons. It draws
	 * nothing and returns false when cb has no record.
	 */
	private boolean drawSimpleGpsBean() {
		boolean b = false;
		GpsBean gpsBean = cb.getGpsBean();
		if (gpsBean != null) {
			AMapSimpleDrawBean drawBean = AMapDrawUtils.getAMapSimpleDrawBean(
					gpsBean, centerShowMode, 0);
			al.centerJianKongLatlng = drawBean.getAMapLatLng();
			setViewsValues(drawBean, gpsBean);
			aMapLayoutUtils.drawSimpleBean(drawBean);
			centerButtonMoveCenterLayout.setVisibility(View.GONE);
			b = true;
		}
		return b;
	}

	/**
	 * Draws cb's live location as one marker, using drawType. It returns false without drawing
	 * when there is no live location.
	 */
	private boolean drawSimpleSocket() {
		boolean b;
		if (cb.getLocation() != null) {
			AMapSimpleDrawBean drawBean = AMapDrawUtils.getAMapSimpleDrawBean(
					cb.getLocation(), drawType);
			al.centerJianKongLatlng = drawBean.getAMapLatLng();
			setViewsValues(drawBean, cb.getLocation());
			aMapLayoutUtils.drawSimpleBean(drawBean);
			centerButtonMoveCenterLayout.setVisibility(View.GONE);
			b = true;
		} else {
			b = false;
		}
		return b;
	}

	/**
	 * Returns true when a trace or a single point was drawn. A trace needs both a car position and
	 * a phone position (startAMapTraceDrawBean). Without the phone position it draws the single
	 * point and leaves the location started here running, so the phone fix draws the trace.
	 */
	private boolean drawTrace() {
		// 实时车辆信息
		printLog("drawTrace");
		boolean b = true;
		if (bMapLocationManage == null) {
			bMapLocationManage = BMapLocationManager.getInstance(activity);
		}
		// Location is started on every call, so trace mode keeps receiving phone fixes even while
		// only one point can be drawn.
		bMapLocationManage.startLocation();
		// The live car location takes priority; the last GPS record below is used only when there
		// is none.
		if (cb.getLocation() != null) {
			if (aMapLayoutUtils != null) {
				aMapLayoutUtils.clearMapAndData();
			}
			if (startAMapTraceDrawBean != null) {
				AMapTraceDrawBean traceBean = AMapDrawUtils
						.getAMapTraceDrawBean(cb.getLocation());
				// Trace mode clears the single-point centre, because the map is centred by
				// centerType instead.
				al.centerJianKongLatlng = null;

				setViewsValues(traceBean, cb.getLocation());

				aMapLayoutUtils.drawTrace(startAMapTraceDrawBean, traceBean,
						centerType);
				setMoveButtonBg(centerType);
				if (!centerButtonMoveCenterLayout.isShown()) {
					centerButtonMoveCenterLayout.setVisibility(View.VISIBLE);
				}
				return b;
			}
			if (drawSimpleSocket()) {
				return b;
			}
		}
		// 检查是否为null
		printLog("fht:" + (fht == null) + ",hashCode:" + hashCode());
		printLog("user:" + FHTApplication.user);
		GpsBean gpsBean = cb.getGpsBean();
		if (gpsBean != null) {
			if (aMapLayoutUtils != null) {
				aMapLayoutUtils.clearMapAndData();
			}
			if (startAMapTraceDrawBean != null) {
				AMapTraceDrawBean traceBean = AMapDrawUtils
						.getAMapTraceDrawBean(gpsBean);
				al.centerJianKongLatlng = null;
				setViewsValues(traceBean, gpsBean);

				aMapLayoutUtils.drawTrace(startAMapTraceDrawBean,
						traceBean, centerType);
				if (!centerButtonMoveCenterLayout.isShown()) {
					centerButtonMoveCenterLayout.setVisibility(View.VISIBLE);
				}

				setMoveButtonBg(centerType);
			} else {
				// With a record but no phone position this draws the record as one point, which
				// returns true.
				b = drawSimpleGpsBean();
			}
		} else {
			// With neither a live location nor a record nothing is drawn; visilbeMapView then
			// draws the default point.
			b = false;
		}
		return b;
	}

	/**
	 * Fallback when there is no car data: the text fields are reset to their bare labels, and a
	 * red marker is placed at the map's initial position and zoom.
	 */
	private void drawVirtual() {
		printLog("drawVirtual");
		setViewsValuesNoAddress();
		LatLng init = AMapUtils.Constants.INITMAPLATLNG;
		al.centerJianKongLatlng = init;
		boolean dingmode = drawType == 1;
		AMapSimpleDrawBean drawBean = new AMapSimpleDrawBean(init.latitude,
				init.longitude,
				AMapUtils.Constants.INITMAPZOOM, 0, AMapSimpleDrawBean.MakerBmType.RED,
				dingmode, null, null, 0);
		aMapLayoutUtils.drawSimpleBean(drawBean);
		aMapLayoutUtils.moveSimpleCenter(AMapUtils.Constants.INITMAPZOOM);
	}

	private void getLastGps() {
		// The web-service call runs on its own thread, and the result reaches the UI only through
		// the LastGpsBean message. A null result or any exception sends nothing and leaves the map
		// as it was.
		new Thread() {
			@Override
			public void run() {
				try {
					GpsBean gb = WebServiceUtils.getInstance().getLastGps(
							cb.getTerminalID(), cb.getPHHost());
					if (gb != null) {
						printLog("getlatgps:" + gb.toString());
						cb.setGpsBean(gb);
						// 判断坐标经纬度属否需要转换
						HttpMapME.getGBLatlng(gb);
						Message msg = Message.obtain();
						msg.what = Constant.HandlerConstant.LastGpsBean;
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				super.run();
			}
		}.start();
	}

	private void initListener() {
		centerMoveMapStart.setOnClickListener(new JianKongClickListner(
				Constant.ClickConstant.Start));
		centerMoveMapEnd.setOnClickListener(new JianKongClickListner(
				Constant.ClickConstant.End));
		centerMoveMapAll.setOnClickListener(new JianKongClickListner(
				Constant.ClickConstant.All));
		locationModelSet.setOnClickListener(new JianKongClickListner(
				Constant.ClickConstant.ModeChange));
	}

	/**
	 * Finds the text fields and buttons in the inflated layout; initListener needs these buttons
	 * to be set first.
	 */
	private void initViews(View root) {
		printLog("initViews");
		rate = (TextView) root.findViewById(R.id.jiankong_rate_tv);
		date = (TextView) root.findViewById(R.id.jiankong_date_tv);
		address = (TextView) root.findViewById(R.id.jiankong_address_tv);
		lat = (TextView) root.findViewById(R.id.jiankong_lat_tv);
		lng = (TextView) root.findViewById(R.id.jiankong_lon_tv);

		centerMoveMapStart = (ImageButton) root
				.findViewById(R.id.jiankong_bottons_start);
		centerMoveMapEnd = (ImageButton) root
				.findViewById(R.id.jiankong_bottons_end);
		centerMoveMapAll = (ImageButton) root
				.findViewById(R.id.jiankong_bottons_all);
		slideingDraw = (MultiDirectionSlidingDrawer) root
				.findViewById(R.id.jiankong_slideingDraw_layout);
		centerButtonMoveCenterLayout = (LinearLayout) root
				.findViewById(R.id.jiankong_bottons_movecenter_layout);
		locationModelSet = (ImageButton) root
				.findViewById(R.id.jiankong_bottons_model_change);

		centerMoveMapAll = (ImageButton) root
				.findViewById(R.id.jiankong_bottons_all);
		centerMoveMapStart = (ImageButton) root
				.findViewById(R.id.jiankong_bottons_start);
		centerMoveMapEnd = (ImageButton) root
				.findViewById(R.id.jiankong_bottons_end);
		printLog("initViews:" + (centerButtonMoveCenterLayout == null));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		printLog("onCreateView");
		View root = inflater.inflate(R.layout.jiankong_fragment, null);
		initViews(root);
		initListener();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// 失去焦点
	@Override
	public void onPause() {
		// Unsubscribing and stopping location here keeps socket data and phone fixes from drawing
		// while the fragment is paused.
		visilbeFalse();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The order matters: onResumeValue sets activity, handler, al and socketAdmin, which the
		// next two calls and visilbeTrue use.
		onResumeValue();
		onResumeCenterShowMode();
		visilbeTrue();
	}

	private void onResumeCenterShowMode() {
		centerShowMode = SharedPreferenceUtils.readLocationShowType(activity);
		setLocatinModeImageResource(centerShowMode);
	}

	private void onResumeValue() {
		printLog("onResumeValue");
		// Re-fetched on every resume, and a new handler replaces the previous one, so later posts
		// and messages go to the new instance.
		activity = (ActivityMain) getActivity();
		fht = (FHTApplication) activity.getApplication();
		aMapLayoutUtils = activity.getaMapSimpleLayout();
		handler = new JianKongViewHandler();

		colorBlueBg = activity.getResources().getColor(R.color.blue_gridbar_bg);
		colorNullBg = activity.getResources().getColor(R.color.black00);
		// 实时百度坐标点
		bMapLocationManage = BMapLocationManager.getInstance(activity);
		// Phone fixes from the shared location manager are routed to JianKongBDLocationReceiver,
		// which can draw a trace.
		bMapLocationManage.setReceiver(new JianKongBDLocationReceiver());
		al = activity.getAl();
		socketAdmin = activity.getSocketAdmin();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("test", 100);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSetUserCurrentIndex() {
		// 处理实时数据，处理上一次数据
		visilbeTrue();
		// Selecting this tab triggers the same drawing as resuming.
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
		LogToastUtils.printLog("FragmentMapsJianKong", str);
	}

	private void printToast(String str) {
		LogToastUtils.printToast(activity, str);
	}

	/**
	 * Mode 0 gets center_map_ding; every other value gets center_map_zui.
	 */
	private void setLocatinModeImageResource(int showMode) {
		switch (showMode) {
		case 0:
			locationModelSet.setImageResource(R.drawable.center_map_ding);
			break;
		default:
			locationModelSet.setImageResource(R.drawable.center_map_zui);
			break;
		}
	}

	/**
	 * 0 leaves the backgrounds unchanged. The drawer is closed in every case.
	 */
	private void setMoveButtonBg(int centerType) {
		printLog("setMoveButtonBg:" + centerType);
		slideingDraw.close();
		// Exactly one of the three buttons is highlighted for All, Start or End; values outside
		// 0–3 change nothing.
		switch (centerType) {
		case 0:

			break;
		case Constant.ClickConstant.All:
			centerMoveMapAll.setBackgroundColor(colorBlueBg);
			centerMoveMapStart.setBackgroundColor(colorNullBg);
			centerMoveMapEnd.setBackgroundColor(colorNullBg);
			break;
		case Constant.ClickConstant.Start:
			centerMoveMapAll.setBackgroundColor(colorNullBg);
			centerMoveMapStart.setBackgroundColor(colorBlueBg);
			centerMoveMapEnd.setBackgroundColor(colorNullBg);
			break;
		case Constant.ClickConstant.End:
			centerMoveMapAll.setBackgroundColor(colorNullBg);
			centerMoveMapStart.setBackgroundColor(colorNullBg);
			centerMoveMapEnd.setBackgroundColor(colorBlueBg);
			break;
		}
	}

	/**
	 * Each overload writes the numeric fields from the data bean, then passes the draw bean, the
	 * handler and the address view to GeoCode for the address text.
	 */
	private void setViewsValues(AMapSimpleDrawBean bean,
			GpsBean sb) {
		setViewsValuesNoAddress(sb);
		GeoCode.setTextViewAddress(bean,handler,address);
	}

	private void setViewsValues(AMapSimpleDrawBean bean,
			MessageBeanCarLocation sb) {
		setViewsValuesNoAddress(sb);
		GeoCode.setTextViewAddress(bean,handler,address);
	}

	private void setViewsValues(AMapTraceDrawBean traceBean, GpsBean gpsBean) {
		setViewsValuesNoAddress(gpsBean);
		GeoCode.setTextViewAddress(traceBean,handler,address);
	}

	private void setViewsValues(AMapTraceDrawBean endBean,
			MessageBeanCarLocation sb) {
		setViewsValuesNoAddress(sb);
		GeoCode.setTextViewAddress(endBean,handler,address);
	}

	/**
	 * Shows the labels with no values; used when only the default point is drawn.
	 */
	private void setViewsValuesNoAddress() {
		address.setText("地址:");
		date.setText("");
		rate.setText("速度:");
		lat.setText("北纬:");
		lng.setText("东经:");
	}

	private void setViewsValuesNoAddress(GpsBean sb) {
		date.setText(sb.getGpsTime());
		// The speed is printed exactly as the bean returns it, followed by the unit.
		rate.setText("速度:" + sb.getSpeed() + "公里/小时");
		// Both coordinates use the shared lat/lng DecimalFormat, and the shown values come from
		// getRDLat and getRDLon.
		DecimalFormat df = NumberUtils.getLatLngFormat();
		lat.setText("北纬:" + df.format(sb.getRDLat()));
		lng.setText("东经:" + df.format(sb.getRDLon()));
	}

	private void setViewsValuesNoAddress(MessageBeanCarLocation data) {
		date.setText(data.getGpsTime());
		// The int cast drops any fraction, so a speed of 45.8 shows as 45.
		rate.setText("速度:" + (int) data.getSpeed() + "公里/小时");
		DecimalFormat df = NumberUtils.getLatLngFormat();
		lat.setText("北纬:" + df.format(data.getRDLat()));
		lng.setText("东经:" + df.format(data.getRDLon()));
	}

	// 切换焦点
	@Override
	public void visilbeFalse() {
		printLog("visilbeFalse");
		// This removes the delayed task that visilbeTrue posted with socketReadDate as its token.
		// Hiding the tab within 2000 ms of showing it therefore cancels both the draw and the
		// subscription.
		if (handler != null)
			handler.removeCallbacksAndMessages(socketReadDate);
		if (socketAdmin != null)
			socketAdmin.removeSocketListener(socketReadDate);
		if (bMapLocationManage != null)
			bMapLocationManage.stopLocation();
		if (al != null) {
			// Clears this tab's stored centre, and the activity's map is cleared too.
			al.centerJianKongLatlng = null;
		}
		if (activity != null)
			activity.clearMap();
	}

	private void visilbeMapView() {
		// The tab is checked again because this runs 2000 ms after showing, or when a GPS record
		// arrives. The draw type is reread from preferences, so a changed setting applies.
		if (!checkTabIsNotJiankong()) {
			drawType = SharedPreferenceUtils.readMapDrawType(activity);
			if (centerShowMode == 1) {
				bMapLocationManage.startLocation();
				boolean draw = drawTrace();
				if (!draw) {
					drawVirtual();
				}
			} else {
				boolean draw = drawSimple();
				if (!draw) {
					drawVirtual();
				}
			}
		}

	}

	// 显示到该item
	@Override
	public void visilbeTrue() {
		// Runs only once the view exists and the JianKong tab is selected; both onResume and
		// onSetUserCurrentIndex call it.
		if (getView() != null && !checkTabIsNotJiankong()) {
			super.visilbeTrue();
			if (centerButtonMoveCenterLayout.isShown()) {
				centerButtonMoveCenterLayout.setVisibility(View.GONE);
			}
			try {
				AMapUtils.moveCenter(activity.getAMap(), null,
						16.0F,
						null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Centres on the whole trace when al reports the map has loaded; otherwise it centres
			// on the car end.
			centerType = al.loadFinish ? Constant.ClickConstant.All
					: Constant.ClickConstant.End;
			setMoveButtonBg(centerType);
			slideingDraw.open();
			// Picks up whichever car the user has selected now. Clearing the previous location
			// makes the first socket message after showing draw without the jump check.
			cb = FHTApplication.user.getCurrentCarBean();
			cb.setPreLocation(null);
			// Drawing and subscribing to socket data are delayed by 2000 ms. The task is posted with
			// socketReadDate as its token, so visilbeFalse can cancel it, and a listener added here
			// is removed again in visilbeFalse.
			handler.postAtTime(new Runnable() {

				@Override
				public void run() {
					visilbeMapView();
					socketAdmin.addSocketListener(socketReadDate);
				}
			}, socketReadDate, SystemClock.uptimeMillis() + 2000);
			// The web service is asked only when cb has neither a live location nor a stored
			// record.
			if (cb.getLocation() == null && cb.getGpsBean() == null) {
				getLastGps();
			}
		}
	}

	/**
	 * True when another tab is selected; the handler and visilbeMapView check it before drawing.
	 */
	private boolean checkTabIsNotJiankong() {
		return activity.getTabOnItemClickListener().getTab() != MainFragmentUtils.FragmentIndex.JianKong;
	}

	/**
	 * A single listener object, so visilbeFalse removes exactly the instance visilbeTrue added and
	 * can use it as the handler token.
	 */
	private JianKongScoketReadData socketReadDate = new JianKongScoketReadData();

	public class JianKongScoketReadData implements SocketListener {

		@Override
		public void exception(Exception e) {

		}

		@Override
		public void idle() {

		}

		@Override
		public void read(MessageBean bean, String phoneNo) {
			// Only car-location messages for the current car's terminal are used. Each accepted
			// one becomes an empty SocketTargetCarLocation message, and the handler then draws
			// from cb.
			if (bean instanceof MessageBeanCarLocation) {
				MessageBeanCarLocation location = (MessageBeanCarLocation) bean;
				if (location.getPhonenum().equals(cb.getTerminalID())) {
					MessageBeanCarLocation preLocation = cb.getPreLocation();
					// The first location after showing has nothing to compare with, so it is
					// always sent.
					if (preLocation == null) {
						handler.sendEmptyMessage(Constant.HandlerConstant.SocketTargetCarLocation);
					} else {
						// 数据修正
						if (!LocationCheckUtils.isValidSpeed(preLocation,
								location)) {
							// An implausible speed still sends the message, but first moves the
							// location back to the previous position, scaled by 1E6 and truncated
							// to int; for example, 30.5 becomes 30500000. A plausible speed is
							// sent only if isValid also accepts it.
							location.setLat((int) (preLocation.getLat() * 1E6));
							location.setLon((int) (preLocation.getLon() * 1E6));
							handler.sendEmptyMessage(Constant.HandlerConstant.SocketTargetCarLocation);
						} else if (LocationCheckUtils.isValid(preLocation,
								location)) {
							handler.sendEmptyMessage(Constant.HandlerConstant.SocketTargetCarLocation);
						}
					}
					// The location is stored even when no message was sent, so each check compares
					// against the latest received location.
					cb.setPreLocation(location);
				}
			}
		}

		@Override
		public void write(MessageBean bean) {

		}

	}
}
