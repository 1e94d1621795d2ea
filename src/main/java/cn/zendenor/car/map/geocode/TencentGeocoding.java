package cn.zendenor.car.map.geocode;

import cn.zendenor.car.utils.java.HttpGetUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * Reverse geocoding through the Tencent geocoder web service, where a status of 0 means success.
 */
public class TencentGeocoding {
	private static final String PARENTROOT = System.getProperty("fht.tencent.geocode.url", "http://apis.map.qq.com/ws/geocoder/v1/?key=YOUR_TENCENT_MAP_KEY&location=");

	private static String getUrl(double lat, double lng) {
		return PARENTROOT + lat + "," + lng;
	}
	/**
	 * 腾讯反地址
	 * @param lat
	 * @param lng
	 * @return
	 */
	public static String getAddress(double lat, double lng) {
		String s = null;
		try {
			s = HttpGetUtils.submitGet(getUrl(lat, lng), null);
			JSONObject jo = (JSONObject) JSONObject.parse(s);
			int status = jo.getIntValue("status");
			if (status == 0) {
				JSONObject result = (JSONObject) jo.get("result");
				// 名称
				String recommend = ((JSONObject) result
						.get("formatted_addresses")).getString("recommend");
				// 行政区划
				JSONObject address_component = (JSONObject) result
						.get("address_component");
				String pro = address_component.getString("province")
						+ address_component.getString("city");
				// Province and city come before the recommended name, e.g. "A省" + "B市" + "C" gives
				// "A省B市C".
				s =  pro + recommend;
			}else{
				s="转换异常";
			}
		}  catch (Exception e) {
			// On an exception the result is null, whether the request or the parsing failed, so
			// the raw response is never taken for an address.
			e.printStackTrace();
			s=null;
		}
		return s;
	}
}
