/*
 * Checks whether a latitude/longitude pair lies inside a fixed rectangular box, taking either raw
 * doubles or a LatLng.
 */
package cn.zendenor.car.map.utils;

import com.amap.api.maps.model.LatLng;

public class CheckLatLng {

	static public boolean checkLatLng(double dLat, double dLng) {
		// All four bounds are exclusive, so a point exactly on an edge fails.
		return dLng > 72 && dLng < 137.9 && dLat > 10 && dLat < 54.9;
	}

	static public boolean checkLatLng(LatLng latlng) {
		return checkLatLng(latlng.latitude, latlng.longitude);
	}
}
