/*
 * Reverse-geocodes a latitude/longitude pair into one address string. getAddress builds a GET URL
 * from a base read from a system property plus the coordinates, fetches the JSON body, and hands
 * it to getGeoCodePoi. That method maps each addrList entry to an ALiBean keyed by its type. It
 * then tries the street, doorPlate and poi entries in that order and builds its text from the
 * first whose status is 1. Runtime failures while parsing are caught in getAddress and turned into
 * an empty string.
 */
package cn.zendenor.car.map.geocode;

import cn.zendenor.car.utils.java.HttpGetUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ALiYunGeoCode {
	// 阿里云逆地址
	private final static String PARENTROOT = System.getProperty("fht.aliyun.geocode.url", "http://gc.ditu.aliyun.com/regeocoding?type=111&l=");

	/**
	 * Errors from the HTTP request propagate to the caller. An empty result means no entry had
	 * status 1, or the response lacked the address list or one of its entries.
	 */
	public static String getAddress(double lat, double lng) throws Exception {
		String url = getUrl(lat, lng);
		String result = getJsonUrlResult(url);
		String value;
		try {
			value = getGeoCodePoi(result);
		} catch (RuntimeException e) {
			e.printStackTrace();
			value = "";
		}
		return value;
	}

	private static String[] getGeoCode(String json) {
		String[] addS = null;
		if (json != null) {
			JSONArray ja = (JSONArray) JSONObject.parseObject(json).get(
					"addrList");
			addS = new String[ja.size()];
			for (int i = 0; i < ja.size(); i++) {
				JSONObject jt = (JSONObject) ja.get(i);
				String s = ((String) jt.get("admName")).replace(",", "");
				String name = (String) jt.get("name");
				// Each element joins an entry's admName, with commas removed, to its name; a null
				// json yields null rather than an empty array.
				addS[i] = s + name;
			}
		}
		return addS;
	}

	/**
	 * 返回道路、门牌或poi的地址描述,都不可用时返回空字符串
	 * 
	 * @param json
	 * @return
	 */
	private static String getGeoCodePoi(String json) {
		String s = "";
		if (json != null) {
			JSONObject jo = JSONObject.parseObject(json);
			if (jo != null) {
				// 门牌
				// 道路
				// poi 订制返回距离name
				JSONArray ja = (JSONArray) jo.get("addrList");
				StringBuilder sb = new StringBuilder();
				Map<String, ALiBean> aMap = new HashMap<String, ALiYunGeoCode.ALiBean>();
				for (int i = 0; i < ja.size(); i++) {
					ALiBean aBean = JSONObject.parseObject(ja.getString(i),
							ALiBean.class);
					// The map is keyed by type, so if two entries share a type the later one
					// replaces the earlier.
					aMap.put(aBean.getType(), aBean);
				}
				ALiBean aBean = aMap.get("street");
				// Example: admName "A,B", name "R" and a poi named "P" at distance 120 give
				// "ABR距P120米".
				if (aBean.getStatus() == 1) {
					// 道路
					sb.append(aBean.getAdmName() + aBean.getName());
					ALiBean poiBean = aMap.get("poi");
					// A poi distance of -1 leaves the text as the street or door plate alone.
					if (poiBean.getDistance() != -1) {
						// poi存在
						sb.append("距" + poiBean.getName()
								+ poiBean.getDistance() + "米");
					}
					return sb.toString();
				}
				aBean = aMap.get("doorPlate");
				if (aBean.getStatus() == 1) {
					// 门牌
					sb.append(aBean.getAdmName() + aBean.getName());
					ALiBean poiBean = aMap.get("poi");
					if (poiBean.getDistance() != -1) {
						// poi存在
						sb.append("距" + poiBean.getName()
								+ poiBean.getDistance() + "米");
					}
					return sb.toString();
				}
				aBean = aMap.get("poi");
				if (aBean.getStatus() == 1) {
					// 距离
					sb.append(aBean.getAdmName() + "距" + aBean.getName()
							+ aBean.getDistance() + "米");
					return sb.toString();
				}

			}

		}
		return s;
	}

	private static String getJsonUrlResult(String url) throws Exception {
		String s = null;
		s = HttpGetUtils.submitGet(url, null);
		return s;
	}

	private static String getUrl(double lat, double lng) {
		// Latitude comes first, so 30.5 and 120.1 give the base followed by "30.5,120.1".
		return PARENTROOT + lat + "," + lng;
	}

	static class ALiBean {
		private String type;
		private int status;
		private String name;
		private String admCode;
		private String admName;
		private int distance;

		public String getAdmCode() {
			return admCode;
		}

		public String getAdmName() {
			// Commas are stripped on every read, so callers always get admName as one joined
			// string.
			return admName.replace(",", "");
		}

		public int getDistance() {
			return distance;
		}

		public String getName() {
			return name;
		}

		public int getStatus() {
			return status;
		}

		public String getType() {
			return type;
		}

		public void setAdmCode(String admCode) {
			this.admCode = admCode;
		}

		public void setAdmName(String admName) {
			this.admName = admName;
		}

		public void setDistance(int distance) {
			this.distance = distance;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setType(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return "ALiBean [type=" + type + ", status=" + status + ", name="
					+ name + ", admCode=" + admCode + ", admName=" + admName
					+ ", distance=" + distance + "]";
		}

	}
}
