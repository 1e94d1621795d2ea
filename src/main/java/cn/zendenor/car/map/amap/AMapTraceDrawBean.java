package cn.zendenor.car.map.amap;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 *用于轨迹模式的起点(手机位置)和终点(车辆位置)Maker
 */
public class AMapTraceDrawBean implements Serializable {

	private static final long serialVersionUID = -3719186428307052211L;

	private double lat;// 纬度
	private double lon;// 经度
	private String title;//标题
	private String snippet;//snippet内容
	private String address;//地址内容,由GeoCode查到后填入

	/**
	 * @param lat 纬度
	 * @param lon 经度
	 * @param title 标题
	 * @param snippet snippet内容
	 */
	public AMapTraceDrawBean(double lat, double lon, String title, String snippet) {
		this.lat = lat;
		this.lon = lon;
		this.title = title;
		this.snippet = snippet;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	/**
	 * Builds a new LatLng from lat and lon on each call.
	 */
	public LatLng getLatLngAMap() {
		return new LatLng(lat, lon);
	}

	public double getLon() {
		return lon;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTitle() {
		return title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return "AMapTraceDrawBean [lat=" + lat + ", lon=" + lon + ", title="
				+ title + ", snippet=" + snippet + ", address=" + address + "]";
	}
}
