/*
 * Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), which no registry serves:
 * one position fix of the phone, as LocationClient hands it to its listeners.
 */
package com.baidu.location;

public class BDLocation {

	/** Location type of a satellite fix. */
	public static final int TypeGpsLocation = 61;

	private double latitude;
	private double longitude;
	private float radius;
	private int locType;
	private String time;
	private String addrStr;

	public BDLocation(double latitude, double longitude, float radius, int locType,
			String time, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.locType = locType;
		this.time = time;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	public int getLocType() {
		return locType;
	}

	/** Fix time, "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/** Address text, or null when none is known. */
	public String getAddrStr() {
		return addrStr;
	}
}
