/*
 * Turns a latitude and longitude into a Chinese-language address through the Google Geocoding JSON
 * service. getAddress builds the URL, fetches the reply through HttpGetUtils and collects every
 * result's formatted_address, then trims the first one. A failure at any step becomes null, which
 * getAddress then turns into an empty string.
 */
package cn.zendenor.car.map.geocode;

import cn.zendenor.car.utils.java.HttpGetUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class GoogleGeocoding {
	
	private final static String PARENTURL = "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&language=zh-CN&latlng=";
	

	/**
	 * Returns an empty string, not null, when the request fails, the reply cannot be parsed or the
	 * status is not OK.
	 */
	public static String getAddress(double lat, double lng) {
		String result = getGeocodeFromLatlng(lat, lng);
		try {
			// fastjson parse errors and ClassCastException are RuntimeExceptions, so they land in
			// this catch.
			ArrayList<String> strings = parseGeocode(result);
			result = getFirstGeocode(strings);
		} catch (RuntimeException e) {
			e.printStackTrace();
			result = null;
		}
		if(result == null) {
			result = "";
		}
		return result;
	}

	private static String getFirstGeocode(ArrayList<String> strings) {
		String result = null;
		if (strings != null) {
			// An OK reply with an empty results array makes get(0) throw
			// IndexOutOfBoundsException, which getAddress catches.
			String address = strings.get(0);
			// Drops everything from the first "邮政" onward, then strips a leading "中国".
			int indexOf = address.indexOf("邮政");
			if (indexOf != -1) {
				address = address.substring(0, indexOf);
			}
			result = address.replaceFirst("^中国", "");
		}
		return result;
	}

	private static String getGeocodeFromLatlng(double lat, double lng) {
		String result = null;
		String url = getUrl(lat, lng);
		try {
			result = HttpGetUtils.submitGet(url, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String getUrl(double lat, double lng) {
		// Doubles are concatenated as Double.toString text; for example, 31.2 and 121.5 give
		// "latlng=31.2,121.5".
		return PARENTURL + lat + "," + lng;
	}

	private static ArrayList<String> parseGeocode(String string) {
		ArrayList<String> result = null;
		if (string != null) {
			result = new ArrayList<String>();
			JSONObject object = JSONObject.parseObject(string);
			// Any status other than "OK" yields null rather than an empty list.
			if ("OK".equals(object.get("status"))) {
				JSONArray jsonArray = (JSONArray) object.get("results");
				int size = jsonArray.size();
				for (int i = 0; i < size; i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					String geocode = (String) jsonObject.get("formatted_address");
					result.add(geocode);
				}
			} else {
				result = null;
			}
		}
		return result;
	}
	
}
