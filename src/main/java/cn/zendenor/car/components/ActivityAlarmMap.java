/*
 * Shows a single alarm, read from the intent extra "ab", on an AMap, with its details in a sliding
 * panel below. The activity owns the MapView, one AMapListener for all map callbacks and an
 * AMapLayoutUtils. The nested FragmentAlarmMap, which can also sit in ActivityMain, fetches those
 * three from whichever host it is in during its onResume before drawing. Order matters: onCreate
 * builds the views and map, onResume creates the layout helper and posts setData 200 ms later, and
 * setDataView reads the fields the fragment's onResume filled.
 */
package cn.zendenor.car.components;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.AlarmBeanUtils;
import cn.zendenor.car.map.amap.AMapDrawUtils;
import cn.zendenor.car.map.amap.AMapLayoutUtils;
import cn.zendenor.car.map.amap.AMapListener;
import cn.zendenor.car.map.amap.AMapSimpleDrawBean;
import cn.zendenor.car.map.amap.AMapUtils;
import cn.zendenor.car.map.geocode.GeoCode;
import cn.zendenor.car.map.utils.HttpMapME;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.widget.MultiDirectionSlidingDrawer;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

public class ActivityAlarmMap extends FragmentActivity {
	private MapView mapView;
	private AMap aMap;
	private TextView carno;
	private Handler handler;
	private AlarmBean ab;
	private Button back;
	private FragmentAlarmMap fragment;//警报Map下方的报警信息
	private TextView mapInfoWindow;//高德地图的Marker弹出框
	AMapListener al;//监听事件
	private AMapLayoutUtils aMapSimpleLayoutUtils;//工具类
	
	public AMapListener getAl(){
		return al;
	}
	
	public AMap getAMap(){
		return aMap;
	}
	public AMapLayoutUtils getaMapSimpleLayout() {
		return aMapSimpleLayoutUtils;
	}
	/**
	 * 创建地图Marker的信息弹出框
	 */
	private TextView initCreateMapMarkerInfoWindowView() {
		TextView tView = new TextView(this);
		tView.setBackgroundResource(R.drawable.custom_info_bubble);
		tView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		tView.setTextSize(14f);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Caps the bubble at the screen width minus 10 pixels, e.g. 1070 on a 1080-pixel screen.
		int maxWidth = dm.widthPixels - 10;
		tView.setMaxWidth(maxWidth);
		tView.setGravity(Gravity.LEFT);//左对齐
		return tView;
	}
		
	private void initCreateMapView(Bundle savedInstanceState) {
		// MapView receives onCreate with the saved state before its map is fetched.
		mapView.onCreate(savedInstanceState);
		// The listeners are registered only while no map is held, so the one AMapListener
		// instance, given the info-window TextView, serves every camera, click, marker, load and
		// info-window callback.
		if (aMap == null) {
			aMap = mapView.getMap();
			mapInfoWindow = initCreateMapMarkerInfoWindowView();
			al = new AMapListener(this, aMap, new Handler(), mapInfoWindow);
			aMap.setOnCameraChangeListener(al);
			aMap.setOnInfoWindowClickListener(al);
			aMap.setOnMapClickListener(al);
			aMap.setOnMapLongClickListener(al);
			aMap.setInfoWindowAdapter(al);
			aMap.setOnMarkerClickListener(al);
			aMap.setOnMapLoadedListener(al);
		}
	}

	
	private void initCreateView() {
		mapView = (MapView) findViewById(R.id.alarmmap_map);
		carno = (TextView) findViewById(R.id.alarmmap_carno_tv);
		fragment = (FragmentAlarmMap) getSupportFragmentManager()
				.findFragmentById(R.id.alarmmap_fragment);
		back = (Button)findViewById(R.id.fht_title_left);//返回及切换tab键
	
	}

	/**
	 * 显示下方的信息提示 framgent 框架
	 *
	 */
	public  static class FragmentAlarmMap extends FragmentBase{
		TextView information;
		private MultiDirectionSlidingDrawer slidingDrawer;
		private FragmentActivity activity;
		private AMapListener al;
		private AMapLayoutUtils aMapSimpleLayoutUtils;
		private AMap aMap;
		public static FragmentBase getInstance() {
			return new FragmentAlarmMap();
		}

		/**
		 * Tab to return to when the alarm came from the socket path; it is only set through
		 * setMainPreTab.
		 */
		private int mainPreTab;
		/**
		 * !!! 来源哪一个界面
		 *  <br> 目前有 Main 报警查询 Push推送过来的报警信息
		 *
		 */
		private int srcType;
		
		/**
		 * Values for srcType; back() does nothing for any other value.
		 */
		public static class SrcType {
			public static final int SocketAlarm = 0;
			public static final int WarmFind = 1;
			public static final int Push = 2;
		}
		
		Handler handler;
		/**
		 * map切换Tab页或者关闭界面  
		 */
		public void back(){
			// srcType is the value last passed to setDataView, so calling back() before any data
			// is shown uses the field default 0, the socket case.
			switch (srcType) {
			case SrcType.SocketAlarm:
				if(activity instanceof ActivityMain){
					((ActivityMain)activity).getTabOnItemClickListener().switchTab(mainPreTab);
				}
				break;
			case SrcType.WarmFind:
				if(activity instanceof ActivityMain){
					((ActivityMain)activity).setMainTabAndFragment(MainFragmentUtils.FragmentIndex.SummaryResult);
				}
				break;
			case SrcType.Push://Push跳转过来，直接关闭 
				getActivity().finish();
				break;
			default:
				break;
			}
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			printLog("onCreateView");
			View v = inflater.inflate(R.layout.alarm_fragment, null);
			information = (TextView) v.findViewById(R.id.alarmmap_message_tv);
			//信息弹出框
			slidingDrawer = (MultiDirectionSlidingDrawer)v.findViewById(R.id.ly_map_alarm_slidingdrawer);
			return v;
		}
		
		@Override
		public void onResume() {
			printLog("FragmentAlarmMap onResume");
			// The host activity, handler and map objects are refreshed on each resume; a host
			// other than ActivityMain or ActivityAlarmMap leaves al, aMap and the layout helper
			// unchanged.
			activity = getActivity();
			handler = new Handler();
			slidingDrawer.open();
			
			if(activity instanceof ActivityMain){
				ActivityMain main = (ActivityMain)activity;
				al = main.getAl();
				aMapSimpleLayoutUtils = main.getaMapSimpleLayout();
				aMap = main.getAMap();
			}else if(activity instanceof ActivityAlarmMap){
				ActivityAlarmMap main = (ActivityAlarmMap)activity;
				al = main.getAl();
				aMapSimpleLayoutUtils = main.getaMapSimpleLayout();
				aMap = main.getAMap();
			}
			super.onResume();
		}
		
		
		public void setData(final AlarmBean ab
				,final int srcType){
			//经纬度已可用，则直接显示
			if(ab.checkLatlng()){
				setDataView(ab, srcType);
			}else{
				//经纬度需通过网络获取，则开启子线程
				new Thread(){
					public void run() {
						// The coordinate lookup runs on the worker thread, and the view update is
						// posted to the handler made on the main thread in onResume, since
						// setDataView touches views.
						HttpMapME.getGBLatlng(ab);
						handler.post(new Runnable() {
							@Override
							public void run() {
								setDataView(ab,srcType);
							}
						});
					};
				}.start();
			}
			
		}
		
		/**
		 * 将报警信息显示到界面与地图上，须在主线程调用
		 */
		final void setDataView(final AlarmBean ab
				,final int srcType){
			printLog("setData hashcode:"+hashCode());
			printLog(aMapSimpleLayoutUtils.hashCode()+"");
			// Recorded here so back() later knows where to return.
			this.srcType = srcType;
			String mapString = ab.toAlarmMapString();
			information.setText(mapString);
			
			LatLng latLng = AlarmBeanUtils.getLatLng(ab);
			// When the alarm text carries no address label, the address is looked up from the
			// coordinates and appended to the same TextView through the handler.
			if (-1 == mapString.indexOf("地址")) {
				GeoCode.appendTextViewAddress(latLng,
						handler, information);
			}
			AMapSimpleDrawBean drawBean = AMapDrawUtils.getAMapSimpleDrawBean(ab);
			// Sets the listener's center before the camera moves to zoom 16 and the alarm marker
			// is drawn.
			al.centerJianKongLatlng = latLng;
			AMapUtils.moveCenter(aMap, latLng, 16f, null);
			aMapSimpleLayoutUtils.drawSimpleBean(drawBean);
		}
			
		public void setMainPreTab(int preTab){
			this.mainPreTab = preTab;
		}
		
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			// Becoming visible re-runs onResume so the host objects are fetched again; this is
			// skipped before the view exists, since onResume opens the drawer created with the
			// view.
			if (getView() != null && isVisibleToUser) {
				onResume();
			}
			super.setUserVisibleHint(isVisibleToUser);
		}
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmmap_activity);
		initCreateView();
		initCreateMapView(savedInstanceState);//初始化地图控件
		
		//上一个界面传递过来的地图详细信息
		handler = new Handler();
		// The alarm must be present in the intent, since its vehicle number is read right away.
		ab = (AlarmBean) getIntent().getSerializableExtra("ab");
		carno.setText(getResources().getString(R.string.car_label)
				+ ab.getVehicleNO());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.back();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		// MapView gets the activity's lifecycle calls forwarded to it; the same holds for pause,
		// resume and saved state below.
		mapView.onDestroy(); 
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key is handed to the fragment and then still passed on to the default
			// handling.
			fragment.back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		printLog("ActivityAlarmMap onResume hashcode:"+hashCode());
		super.onResume();
		mapView.onResume();
		// A new layout helper is built on each resume, bound to the current map and this activity.
		aMapSimpleLayoutUtils = new AMapLayoutUtils(aMap, new Handler(), this);
		handler.postDelayed(new Runnable() {
			public void run() {
				// Runs 200 ms after this resume with source Push, so back() then finishes the
				// activity.
				fragment.setData(ab, FragmentAlarmMap.SrcType.Push);
			};
		}, 200);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	private static void printLog(String msg){
		LogToastUtils.printLog("AlarmMap", msg);
	}
}
