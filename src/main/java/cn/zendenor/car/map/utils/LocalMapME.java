/*
 * Converts a translate-service URL into a status-0 JSON reply without any network call.
 */
package cn.zendenor.car.map.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * WGS转腾讯的坐标系的tag
 */
public class LocalMapME {
	
	public static void main(String[] args) {
		// The URL and the coordinates here are only sample input for running the conversion
		// directly.
		String url="http://apis.map.qq.com/ws/coord/v1/translate?type=1&key=YOUR_TENCENT_MAP_KEY&locations=33.852466,116.725583;33.852466,116.725583";
		System.out.println(getLocaTencentCord(url));
	}
	/**
	 * wgs转腾讯坐标
	 * @param url:wgs str
	 * @return qq:str
	 */
	public static String getLocaTencentCord(String url) {
		// For "...locations=33.85,116.72;33.85,116.72" this yields two "lat,lng" strings; a
		// malformed pair throws, and HttpMapME then falls back to the web request.
		String[] latlngs=url.substring(url.lastIndexOf("=")+1).split(";");
		int length=latlngs.length;
		JSONObject jo=new JSONObject();
		jo.put("status", 0);
		jo.put("message", "转换成功");
		JSONObject[] latlngd=new JSONObject[length];
		for (int i = 0; i < length; i++) {
			String[] t=latlngs[i].split(",");
			String wgLat = t[0];
			String wgLon = t[1];
			// The result is read with index 0 as latitude and index 1 as longitude.
			double[] ds = LocalMapMETool.transform(Double.parseDouble(wgLat),Double.parseDouble(wgLon));
			latlngd[i]=new JSONObject();
			latlngd[i].put("lat", ds[0]);
			latlngd[i].put("lng", ds[1]);
		}
		jo.put("locations", latlngd);
		return jo.toJSONString();
	}
	
}
