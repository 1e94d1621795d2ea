/*
 * Serializable holder of a latitude/longitude pair whose fields are public and mutable.
 */
package cn.zendenor.car.map.utils;

import java.io.Serializable;

public class SerializableLatLng implements Serializable
{
    public double latitude;
    public double longitude;

	public SerializableLatLng(double lat, double lng) {
		latitude=lat;
		longitude=lng;
	}
	public String toString() {
		return super.toString();
	}
}
