/*
 * Wraps one Baidu LocationClient as a lazily created singleton. Construction creates the client,
 * registers the inner listener and sets its options; startLocation and stopLocation then switch
 * periodic fixes on and off. Each fix that passes BDLocationUtils.checkLocation goes to whichever
 * receiver is set at that moment. setReceiver may be called before or after startLocation, and
 * fixes that arrive while no receiver is set are dropped.
 */
package cn.zendenor.car.map.bmap;

import android.content.Context;

import cn.zendenor.car.utils.android.LogToastUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度地图定位管理通过getInstance进行管理
 *
 */
public class BMapLocationManager {
	private static BMapLocationManager bLocationManager;
	
	public static BMapLocationManager getInstance(Context context){
		BMapLocationManager res = null;
		// The context is used only on the first call; later calls return the existing instance and
		// ignore their argument.
		if(bLocationManager!=null){
			res = bLocationManager;
		}else{
			bLocationManager = new BMapLocationManager(context);
			res = bLocationManager;
		}	
		
		return res;
	}
	
	/**
	 * 接收获取的位置数据
	 *
	 */
	public interface BDLocationReceiver{
		/**
		 * 
		 * @param bDLocation
		 */
		public void onReceiver(BDLocation bDLocation);
	}
	private LocationClient mLocClient;
	private MyBDLocationListener myBDLocationListener;
	private BDLocationReceiver bDLocationReceiver;
	private BMapLocationManager(Context context){
		init(context);
	}
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context){
		mLocClient = new LocationClient(context);
		mLocClient.setAK("YOUR_BAIDU_LOCATION_AK");
		myBDLocationListener= new MyBDLocationListener();
		mLocClient.registerLocationListener(myBDLocationListener);
		setLocationOption();
	}
	public boolean isStart(){
		return mLocClient==null?false:mLocClient.isStarted();
	}
	private void printLog(String msg){
		LogToastUtils.printLog("BMapLocationManager", msg);
	}

	/**
	 * Asks for GPS, GCJ-02 coordinates, full address data and a fix every 30000 ms, with caching
	 * disabled so the first answer is not a cached one.
	 */
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();  
		option.setOpenGps(true); // 打开gps  
		option.setCoorType("gcj02"); // 国测局加密坐标 
		option.setServiceName("com.baidu.location.service_v2.9");  
		option.setScanSpan(30000); // 定位间隔30秒 
		option.disableCache(true); //属性表示是否缓存定位数据，若开启，首先会返回上一次缓存结果  
		option.setAddrType("all");   
		mLocClient.setLocOption(option);  
	}
	/**
	 * 设置接收器
	 * @param bDLocationReceiver
	 */
	public void setReceiver(BDLocationReceiver bDLocationReceiver){
		this.bDLocationReceiver = bDLocationReceiver;
	}
	public void startLocation(){
		if(!mLocClient.isStarted()){
			 printLog("startLocation");
			 // Registered again here because stopLocation unregisters the listener, so a
			 // stop-then-start cycle would otherwise receive nothing.
			 mLocClient.registerLocationListener(myBDLocationListener); // 注册监听函数 
			 mLocClient.start();
			 int res = mLocClient.requestLocation();
			 printLog("发起定位请求返回定位-->"+res);
		}	
	}
	
	
	public void stopLocation(){
		if(mLocClient!=null){
			if(mLocClient.isStarted()){
				printLog("stopLocation");
				mLocClient.unRegisterLocationListener(myBDLocationListener);
				mLocClient.stop();	
			}
		}
	}	
	/**
	 * BDLocationListener实现
	 *
	 */
	public class MyBDLocationListener  implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation location) {
			// 周边POI信息不做处理
			
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
		
			printLog("onReceiveLocation:"+BDLocationUtils.toStringBLocation(location));
			
			// Rejected fixes are logged above but never reach the receiver; accepted ones have
			// their time replaced by checkLocation before delivery.
			boolean locationEffe = BDLocationUtils.checkLocation(location);
			
			if (locationEffe) {
				printLog("checked");
				if(bDLocationReceiver!=null){
					bDLocationReceiver.onReceiver(location);
				}
			} 
			
		}

		
	}
	
}
