/*
 * Static helpers that drive an AMap instance: drawLine and drawMarker add overlays and return them
 * so callers can later update or remove them, the moveCenter methods reposition the camera, and
 * the toString helpers build short debug text. They keep no state of their own, so every call
 * works only on the map passed in. moveCenterInit reuses moveCenter with the defaults from
 * Constants.
 */
package cn.zendenor.car.map.amap;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

public class AMapUtils {

	public static class Constants {
		/**默认坐标
		*/
		public final static LatLng INITMAPLATLNG = new LatLng(31.8596,
				117.2710);

		public final static float INITMAPZOOM = 16;
		// 强烈建议使用16以下比例，过于精细的地图，模拟器不易加载

	}

	public static class HandlerConstants {
		public final static int LoadFinish = 7;
		public final static byte Start = 4;
		public final static byte End = 5;
		public final static byte All = 6;
	}

	public static Polyline drawLine(AMap map,LatLng pre,LatLng curr) {	
		// Each call adds a separate two-point polyline, so a track of n points drawn pairwise
		// yields n-1 overlays.
		return map.addPolyline(getDefaultPolylineOptions().add(pre).add(curr));
	}
	/**
	 * 画点
	 */
	public static Marker drawMarker(AMap map, LatLng position,
			String title, String snippet, Bitmap marker) {
		// Converts the bitmap and delegates, so both overloads build markers the same way.
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromBitmap(marker);
		return drawMarker(map, position, title, snippet, bd);
	}
	
	public static Marker drawMarker(AMap map, LatLng position,
			String title, String snippet, BitmapDescriptor marker) {		
		// The 0.5/0.5 anchor centers the icon on the position instead of pinning its bottom edge,
		// and dragging is disabled.
		Marker ma = map.addMarker(
				new MarkerOptions()
						.position(
								position)
						.title(
								title)
						.snippet(
								snippet)
						.draggable(
								false)
						.anchor(0.5F, 0.5F)
						.icon(
								marker));
		return ma;
	}


	private static PolylineOptions getDefaultPolylineOptions(){
		return new PolylineOptions()
		.color(Color.BLUE)
		.width(5);
	}
	
	/**
	 * 根据比例尺对中心进行移动
	 * 
	 * @param map
	 * @param latlng
	 *            ,为null时使用当前中心
	 * @param zoom
	 *            ,当zoom==-1,表示不改变
	 * @param callback
	 */
	public static void moveCenter(AMap map,
			LatLng latlng, float zoom,CancelableCallback callback) {
		// A null target keeps the current camera center and a zoom of -1 keeps the current zoom,
		// so moveCenter(map, null, 14, null) zooms to 14 around where the map already is.
		LatLng tarLatLng = null;
		if (latlng != null) {
			tarLatLng = latlng;
		} else {
			tarLatLng = map.getCameraPosition().target;
		}
		float tarZoom = 0;
		if (zoom == -1) {
			tarZoom = map.getCameraPosition().zoom;
		} else {
			tarZoom = zoom;
		}
		// A non-null callback is passed through so it hears when the animation finishes or is
		// cancelled.
		if(callback==null)
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(tarLatLng,tarZoom));
		else map.animateCamera(CameraUpdateFactory.newLatLngZoom(tarLatLng,tarZoom),callback);
	}

	public static void moveCenter(AMap map,LatLngBounds newBounds){
		if(newBounds!=null){	
			// Jumps without animation, fitting the bounds with 5 pixels of padding; a null bounds
			// leaves the camera untouched.
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(newBounds,5));
		}
	}
	/**
	 * 直接移动中心到默认坐标
	 * 
	 * @param map
	 * @param callback
	 */
	public static void moveCenterInit(AMap map,CancelableCallback callback) {		
		moveCenter(map, Constants.INITMAPLATLNG,
				Constants.INITMAPZOOM,callback);
	}
	/**
	 * 缩小
	 * @param map
	 */
	public static void moveCenterShrink1(AMap map) {
		LatLng latlng = map.getCameraPosition().target;	
		// One level lower zooms out, for example from 16 to 15, while the center stays fixed.
		float tarZoom = map.getCameraPosition().zoom - 1;
	
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng,tarZoom));
	}
	
	public static String toStringLine(Polyline line){
		StringBuilder sb = new StringBuilder();
		// Reports only whether a line exists; a null line gives an empty string.
		if(line!=null){
			sb.append("is not null");
		}
		return sb.toString();
	}
	public static String toStringMarker(Marker marker) {
		StringBuilder sb = new StringBuilder();
		if (marker != null) {
			if (marker.getPosition() != null) {
				LatLng latlng = marker.getPosition();
				sb.append("lat:" + latlng.latitude + ",lon:"
						+ latlng.longitude);
				if (marker.getObject() != null) {
					Object object = marker.getObject();
					// When the attached object is an AMapSimpleDrawBean, its coordinates are
					// appended after the marker's own; other objects, and a null marker or
					// position, add nothing.
					if (object instanceof AMapSimpleDrawBean) {
						AMapSimpleDrawBean bean = (AMapSimpleDrawBean) object;
						LatLng latlng2 = bean.getAMapLatLng();
						sb.append("bean{lat:" + latlng2.latitude + ",lon:"
								+ latlng2.longitude + "}");
					}
				}
			}
		}
		return sb.toString();
	}
}
