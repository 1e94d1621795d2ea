/*
 * Pairs a MarkerOptions with any object. MarkerClusterUtils groups by the options' position and
 * attaches the object to the Marker it creates for a lone point.
 */
package com.amap.marker;

import com.amap.api.maps.model.MarkerOptions;

/**
 * 高德MarkerOptions不能携带对象,这里把MarkerOptions和它对应的对象(如车辆CarBean)放在一起
 */
public class MarkerOptionsExtern {

	private MarkerOptions markerOptions;
	private Object object;

	/**
	 * @param markerOptions 点的绘制参数
	 * @param object 点所属的对象,绘制后放入Marker.setObject
	 */
	public MarkerOptionsExtern(MarkerOptions markerOptions, Object object) {
		this.markerOptions = markerOptions;
		this.object = object;
	}

	public MarkerOptions getMarkerOptions() {
		return markerOptions;
	}

	public Object getObject() {
		return object;
	}
}
