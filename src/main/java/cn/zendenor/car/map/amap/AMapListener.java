/*
 * Handles camera, marker, click, load and info-window callbacks for one AMap map. getInfoWindow
 * builds a new bubble for each marker with its title and snippet, then adds an address taken from
 * the attached draw bean or hands the bean or position to GeoCode with the handler and the view.
 * onMapLoaded sets loadFinish and messages the handler. A map click recentres on
 * centerJianKongLatlng, a long click switches between normal and satellite views, and a marker
 * click zooms to a cluster's bounds only after setMarkerClickMapZoom enables it; that call also
 * sets the listener onCameraChangeFinish forwards to.
 */
package cn.zendenor.car.map.amap;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.map.geocode.GeoCode;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.marker.MarkerCluster;
import com.amap.marker.MarkerClusterUtils;

public class AMapListener implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener,
		AMap.OnMapLongClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener,
		AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

	/**
	 * Where a map click recentres the camera; while null, map clicks do nothing.
	 */
	public LatLng centerJianKongLatlng;
	public boolean loadFinish = false;
	
	private AMap aMap;
	private Activity context;
	private Handler handler;
	/**
	 * Replaced by a new view on every getInfoWindow call, so the view given to the constructor is
	 * not kept.
	 */
	private TextView mapInfoWindowTv;
	
	private AMap.OnCameraChangeListener onCameraChangerLister;
	
	private boolean markerClickMapZoom = false;
	
	public AMapListener(Activity context, AMap aMap, Handler handler, TextView infoWindow) {
		this.context = context;
		this.aMap = aMap;
		this.handler = handler;
		this.mapInfoWindowTv = infoWindow;
	}
	
	/**
	 * The bubble can grow up to the screen width minus 10 px and wraps longer text.
	 */
	private TextView initCreateMapMarkerInfoWindowView() {

		TextView tView = new TextView(context);
		tView.setBackgroundResource(R.drawable.custom_info_bubble);
		tView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tView.setTextSize(14);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The bubble is at most the screen width minus 10 px.
		int width = dm.widthPixels - 10;
		tView.setMaxWidth(width);
		tView.setGravity(Gravity.LEFT);

		return tView;
	}
	
	public LatLng getCenterJianKongLatlng() {
		return centerJianKongLatlng;
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		// The address step is skipped when title or snippet already holds the "地址" label.
		String s = marker.getTitle() + "\n" + marker.getSnippet();
		mapInfoWindowTv = initCreateMapMarkerInfoWindowView();
		mapInfoWindowTv.setText(s);
		
		if (!s.contains("地址")) {
			Object o = marker.getObject();
			if (o != null && o instanceof AMapSimpleDrawBean) {
				AMapSimpleDrawBean simpleBean = (AMapSimpleDrawBean) o;
				// A cached address counts only when longer than 2 characters; "ab" would still go
				// to GeoCode.
				if (simpleBean.getAddress() != null && simpleBean.getAddress().length() > 2) {
					mapInfoWindowTv.setText(mapInfoWindowTv.getText() + "\n" + "地址:" + simpleBean.getAddress());
				} else {
					GeoCode.appendTextViewAddress(simpleBean, handler, mapInfoWindowTv);
				}
			} else if (o != null && o instanceof AMapTraceDrawBean) {
				AMapTraceDrawBean traceBean = (AMapTraceDrawBean) o;
				if (traceBean.getAddress() != null && traceBean.getAddress().length() > 2) {
					mapInfoWindowTv.setText(mapInfoWindowTv.getText() + "\n" + "地址:" + traceBean.getAddress());
				} else {
					GeoCode.appendTextViewAddress(traceBean, handler, mapInfoWindowTv);
				}
			} else {
				// Markers without a draw bean, such as car or cluster markers, are looked up by
				// their position.
				LatLng ll = marker.getPosition();
				GeoCode.appendTextViewAddress(ll, handler, mapInfoWindowTv);
			}

		}
		return mapInfoWindowTv;
	}
	
	public boolean getISLoadFinish() {
		return false;
	}
	
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		printLog("onCameraChangeFinish-->");
		if(onCameraChangerLister != null){
			onCameraChangerLister.onCameraChangeFinish(cameraPosition);
		}
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}
	
	@Override
	public void onMapClick(LatLng latLng) {
		if (centerJianKongLatlng != null) {
			AMapUtils.moveCenter(aMap, centerJianKongLatlng, -1, null);
		}
	}
	
	@Override
	public void onMapLoaded() {
		// Sets loadFinish, then sends LoadFinish to the handler.
		loadFinish = true;
		handler.sendEmptyMessage(AMapUtils.HandlerConstants.LoadFinish);
	}
	
	@Override
	public void onMapLongClick(LatLng latLng) {
		// Any type other than normal, satellite included, switches back to normal.
		if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else {
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		printLog("onMarkerClick");
		
		// Only cluster markers, found by their title, zoom to the bounds of the points they stand
		// for; the object is cast to MarkerCluster without a check.
		if(markerClickMapZoom){
			if (marker.getTitle().equals(MarkerClusterUtils.CLUSTER_TITLE)) {
				MarkerCluster mc = (MarkerCluster) marker.getObject();
				AMapUtils.moveCenter(aMap, mc.getBuildbounds());
			}
		}
		// Returning false lets the map's own marker-click handling run as well.
		return false;
	}
	
	private void printLog(String string) {
		LogToastUtils.printLog("AMapListener", string);
	}
	
	public void setCenterJianKongLatlng(LatLng centerJianKongLatlng) {
		this.centerJianKongLatlng = centerJianKongLatlng;
	}
	
	/**
	 * 地图点击到Marker的时候 是否地图缩放以自动把所有的点都显示在屏幕可视区
	 * 同时是否由外部处理地图缩放后的显示逻辑, 如果是由外部处理显示逻辑的话 会带OnCameraChangeListener参数接口加载出来
	 * @param markerClickMapZoom
	 * @param onCameraChangerLister
	 */
	public void setMarkerClickMapZoom(boolean markerClickMapZoom, AMap.OnCameraChangeListener onCameraChangerLister) {
		this.markerClickMapZoom = markerClickMapZoom;
		this.onCameraChangerLister = onCameraChangerLister;
	}

}
