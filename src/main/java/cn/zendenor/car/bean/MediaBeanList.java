/*
 * Holds one media record's metadata as strings, in the JSON shape shown below, and offers two
 * views of its time. setGPSTime normalizes the time through DateUtils.formatTime. getTime and
 * getFileTime then work on that text, which is expected to be a date, a space and a time.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.io.Serializable;

public class MediaBeanList implements Serializable {

	/**
	 * { "GPSTime": "yyyy-MM-dd HH:mm:ss", "Index": "0", "Latitude": "0",
	 * "ID": "8964", "Longitude": "0", "MMChannel": "0", "MMCode": "00",
	 * "MMEvent": "5", "Speed": "0" }
	 */
	private static final long serialVersionUID = 3090836884618243477L;

	String GPSTime, Index, Latitude, ID, Longitude, MMChannel, MMCode, MMEvent, Speed;

	/**
	 * Strips every dash, space and colon, e.g. "2015-12-23 09:47:42" becomes "20151223094742".
	 */
	public String getFileTime() {
		return GPSTime.replaceAll("-| |:", "");
	}

	public String getGPSTime() {
		return GPSTime;
	}

	public String getID() {
		return ID;
	}

	public String getIndex() {
		return Index;
	}

	public String getLatitude() {
		return Latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public String getMMChannel() {
		return MMChannel;
	}

	public String getMMCode() {
		return MMCode;
	}

	public String getMMEvent() {
		return MMEvent;
	}

	public String getSpeed() {
		return Speed;
	}

	/**
	 * Keeps the leading space, so the example above gives " 09:47:42". With no space, indexOf
	 * returns -1 and subSequence throws.
	 */
	public CharSequence getTime() {
		return GPSTime.subSequence(GPSTime.indexOf(" "), GPSTime.length());
	}

	public void setGPSTime(String gPSTime) {
		GPSTime = DateUtils.formatTime(gPSTime);
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setIndex(String index) {
		Index = index;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public void setMMChannel(String mMChannel) {
		MMChannel = mMChannel;
	}

	public void setMMCode(String mMCode) {
		MMCode = mMCode;
	}

	public void setMMEvent(String mMEvent) {
		MMEvent = mMEvent;
	}

	public void setSpeed(String speed) {
		Speed = speed;
	}

}
