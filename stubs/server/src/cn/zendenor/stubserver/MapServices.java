/*
 * Stand-in for the outside map services the app calls, which cannot be reached here:
 * the Aliyun reverse geocoder (GET /regeocoding?type=111&l=lat,lng), the Tencent reverse geocoder
 * (GET /ws/geocoder/v1/?key=..&location=lat,lng) and the Tencent coordinate translate
 * (GET /ws/coord/v1/translate?type=1&key=..&locations=lat,lng;lat,lng..). The app reaches them
 * through the system properties fht.aliyun.geocode.url, fht.tencent.geocode.url and
 * fht.tencent.translate.url, set to this server's address followed by those paths.
 *
 * Each answer is worked out from the point asked: the geocoders name the nearest place of
 * data.json "places" (GCJ-02 degrees) with its distance; Aliyun knows places within
 * ALIYUN_RANGE metres only (farther it answers with every entry unusable, status 0), Tencent
 * within TENCENT_RANGE (farther: status 347, no result). The translate converts each WGS-84
 * pair to GCJ-02 with the public offset formula (unchanged outside China).
 */
package cn.zendenor.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MapServices implements HttpHandler {

	static final double ALIYUN_RANGE = 3000;
	static final double TENCENT_RANGE = 50000;

	private final StubServer server;

	private MapServices(StubServer server) {
		this.server = server;
	}

	/** Adds the three map service paths to the server's HTTP service. */
	public static void attach(StubServer server) {
		MapServices m = new MapServices(server);
		server.getHttpServer().createContext("/regeocoding", m);
		server.getHttpServer().createContext("/ws/geocoder/v1", m);
		server.getHttpServer().createContext("/ws/coord/v1/translate", m);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
		JSONObject answer;
		try {
			// a missing parameter fails in point() and gets the format error below
			if (path.startsWith("/regeocoding")) {
				answer = aliyun(q.get("l"));
			} else if (path.startsWith("/ws/geocoder")) {
				answer = tencent(q.get("location"));
			} else {
				answer = translate(q.get("locations"));
			}
		} catch (RuntimeException e) {
			answer = new JSONObject(true);
			answer.put("status", 311);
			answer.put("message", "参数格式错误");
		}
		byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
		if (server.log) {
			System.out.println("GET " + ex.getRequestURI() + " -> " + new String(body, StandardCharsets.UTF_8));
		}
		StubServer.respond(ex, 200, "application/json; charset=utf-8", body);
	}

	/** Street and nearest place when one lies within ALIYUN_RANGE, else no usable entry. */
	private JSONObject aliyun(String latlng) {
		double[] p = point(latlng);
		Object[] near = nearest(p);
		JSONObject place = (JSONObject) near[0];
		int d = (int) Math.round((Double) near[1]);
		boolean known = place != null && d <= ALIYUN_RANGE;
		JSONArray list = new JSONArray();
		list.add(entry("street", known, known ? place.getString("street") : "", place, -1));
		list.add(entry("doorPlate", false, "", place, -1));
		list.add(entry("poi", known, known ? place.getString("name") : "", place, known ? d : -1));
		JSONObject o = new JSONObject(true);
		o.put("queryLocation", new double[] { p[0], p[1] });
		o.put("addrList", list);
		return o;
	}

	private static JSONObject entry(String type, boolean known, String name, JSONObject place, int distance) {
		JSONObject e = new JSONObject(true);
		e.put("type", type);
		e.put("status", known ? 1 : 0);
		e.put("name", name);
		e.put("admCode", known ? place.getString("admCode") : "");
		e.put("admName", known ? place.getString("province") + "," + place.getString("city") + ","
				+ place.getString("district") : "");
		e.put("distance", distance);
		return e;
	}

	/** Province, city and "district + place + 附近" of the nearest place within TENCENT_RANGE. */
	private JSONObject tencent(String latlng) {
		double[] p = point(latlng);
		Object[] near = nearest(p);
		JSONObject place = (JSONObject) near[0];
		JSONObject o = new JSONObject(true);
		if (place == null || (Double) near[1] > TENCENT_RANGE) {
			o.put("status", 347);
			o.put("message", "查询无结果");
			return o;
		}
		o.put("status", 0);
		o.put("message", "query ok");
		JSONObject component = new JSONObject(true);
		component.put("province", place.getString("province"));
		component.put("city", place.getString("city"));
		component.put("district", place.getString("district"));
		component.put("street", place.getString("street"));
		JSONObject formatted = new JSONObject(true);
		formatted.put("recommend", place.getString("district") + place.getString("name") + "附近");
		JSONObject result = new JSONObject(true);
		result.put("formatted_addresses", formatted);
		result.put("address_component", component);
		o.put("result", result);
		return o;
	}

	private static JSONObject translate(String locations) {
		JSONArray out = new JSONArray();
		for (String pair : locations.split(";")) {
			double[] p = point(pair);
			double[] g = gcj(p[0], p[1]);
			JSONObject l = new JSONObject(true);
			l.put("lat", g[0]);
			l.put("lng", g[1]);
			out.add(l);
		}
		JSONObject o = new JSONObject(true);
		o.put("status", 0);
		o.put("message", "转换成功");
		o.put("locations", out);
		return o;
	}

	/** { nearest place or null, its distance in metres }. */
	private Object[] nearest(double[] p) {
		JSONObject best = null;
		double bestD = Double.MAX_VALUE;
		synchronized (server) {
			for (JSONObject place : StubServer.list(server.getData(), "places")) {
				double d = distance(p[0], p[1], place.getDoubleValue("lat"), place.getDoubleValue("lng"));
				if (d < bestD) {
					bestD = d;
					best = place;
				}
			}
		}
		return new Object[] { best, bestD };
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** "lat,lng" as numbers. */
	private static double[] point(String latlng) {
		String[] t = latlng.split(",");
		return new double[] { Double.parseDouble(t[0].trim()), Double.parseDouble(t[1].trim()) };
	}

	/** WGS-84 to GCJ-02 (Krasovsky ellipsoid offset); points outside China stay as they are. */
	static double[] gcj(double lat, double lng) {
		if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return new double[] { lat, lng };
		}
		double a = 6378245.0, ee = 0.00669342162296594323;
		double x = lng - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ wave(x) + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ wave(x) + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double rad = lat / 180.0 * Math.PI;
		double magic = 1 - ee * Math.sin(rad) * Math.sin(rad);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(rad) * Math.PI);
		return new double[] { lat + dLat, lng + dLng };
	}

	private static double wave(double x) {
		return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
	}
}
