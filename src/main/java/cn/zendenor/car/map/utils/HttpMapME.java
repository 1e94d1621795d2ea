/*
 * Converts coordinates held in AlarmBean, GpsBean or raw doubles into converted map coordinates by
 * building a translate-service URL with the coordinates appended. getJsonArrayCor first tries
 * LocalMapME, which converts locally by parsing that same URL, and calls the web service only if
 * the local step throws. Every caller falls back to the unconverted coordinates when no result
 * array comes back.
 */
package cn.zendenor.car.map.utils;

import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.java.HttpGetUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

public class HttpMapME {
	/**
	 * Base URL ending in "locations=", overridable through the system property; callers append
	 * "lat,lng" pairs, and LocalMapME reads everything after the last '='.
	 */
	private static final String url=System.getProperty("fht.tencent.translate.url", "http://apis.map.qq.com/ws/coord/v1/translate?type=1&key=YOUR_TENCENT_MAP_KEY&locations=");
	public static void getGBLatlng(AlarmBean ab) {
		String _url=url+ab.getLat()+","+ab.getLon();
		JSONArray ja=getJsonArrayCor(_url);
		// A null array means neither the local nor the web conversion gave status 0, so the raw
		// coordinates are stored unchanged.
		if(ja==null)
			ab.setAmapLatlng(ab.getLat(), ab.getLon());
		else{
			// A single point was sent, so only the first location entry is read.
			JSONObject latlng=(JSONObject) ja.get(0);
			double _lat=latlng.getDouble("lat");
			double _lng=latlng.getDouble("lng");
			ab.setAmapLatlng(_lat, _lng);
		}
	}
	public static LatLng getGBLatlng(double lat,double lng) {
		String _url=url+lat+","+lng;
		JSONArray ja=getJsonArrayCor(_url);
		LatLng result;
		if(ja==null)
			result=new LatLng(lat, lng);
		else{
			JSONObject latlng=(JSONObject) ja.get(0);
			double _lat=latlng.getDouble("lat");
			double _lng=latlng.getDouble("lng");
			result=new LatLng(_lat, _lng);
		}
		return result;
	}

	/**
	 * Converts locally first; falls back to the web service if that fails.
	 */
	private static JSONArray getJsonArrayCor(String _url) {
		// Stays null unless a parsed reply has status 0.
		JSONArray ja=null;
		try {
			String result=LocalMapME.getLocaTencentCord(_url);
			printLog("result:"+result);
			JSONObject	jo=(JSONObject) JSONObject.parse(result);
			// The local reply always carries status 0, so in practice this path yields a result
			// unless parsing throws.
			if(jo.getInteger("status")==0)
				ja = (JSONArray) jo.get("locations");
		} catch (Exception e) {
			e.printStackTrace();
			// The web request is made only after an exception; a non-zero status from the local
			// step does not trigger it.
			try {
				String	result=HttpGetUtils.submitGet(_url, null);
				printLog("result:"+result);
				JSONObject	jo=(JSONObject) JSONObject.parse(result);
				if(jo.getInteger("status")==0)
					ja = (JSONArray) jo.get("locations");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return ja;
	}

	public static void getGBLatlng(GpsBean gb) {
		String _url=url+gb.getLat()+","+gb.getLon();
		printLog(_url);
		JSONArray ja=getJsonArrayCor(_url);
		if(ja==null)
			gb.setAmapLatlng(gb.getLat(), gb.getLon());
		else{
			JSONObject latlng=(JSONObject) ja.get(0);
			double _lat=latlng.getDouble("lat");
			double _lng=latlng.getDouble("lng");
			gb.setAmapLatlng(_lat, _lng);
		}
	}
	private static void printLog(String result) {
		LogToastUtils.printLog("httpMaPme",result);
	}
	/**
	 * latlngStr holds semicolon-separated "lat,lng" pairs, one for each element of _gps in the
	 * same order.
	 */
	public static void getGBLatlng(GpsBean[] _gps, String latlngStr) {
		String _url=url+latlngStr;
		JSONArray ja=getJsonArrayCor(_url);
		if(ja==null){
			int size=_gps.length;
			for (int i = 0; i < size; i++) {
				GpsBean gb=_gps[i];
				_gps[i].setAmapLatlng(gb.getLat(), gb.getLon());
			}
		}else{
			// Entries are matched to _gps by index, so the reply must have no more entries than
			// _gps.
			int size=ja.size();
			for (int i = 0; i < size; i++) {
				JSONObject latlng=(JSONObject) ja.get(i);
				_gps[i].setAmapLatlng(latlng.getDouble("lat"), latlng.getDouble("lng"));
			}
		}
	}
}
