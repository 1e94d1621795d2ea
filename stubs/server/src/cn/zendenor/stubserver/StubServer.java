/*
 * Stand-in for the tracking platform the app talks to: its HTTP web service (the GET endpoints
 * that WebServiceHttpUtils calls, at the address of the system property fht.http.url). It is a
 * test tool, not part of the app. It answers from a data file (stubs/server/data.json: cars, group
 * users, GPS track, stops, alarms, photos, ad images, app version records) and works each answer
 * out from the request: the terminal is looked up, the BeginDate/EndDate range filters the
 * records, passwords are checked. UpdateCarPwd and UpdateCarPushID change the data in memory
 * only, so later requests see the change; every start reads the file afresh.
 *
 * Run:  java -cp <classes>:fastjson-1.2.83.jar cn.zendenor.stubserver.StubServer <data.json> [httpPort]
 *       (port 0 = a free port; the bound port is printed). In tests: StubServer.start(file, 0).
 *
 * The platform's other services stand beside this class (MapServices, UpdateService, and
 * DeviceServer, the device link, given by getDevice()): they read getData() (synchronized on this
 * server) with its helpers and add contexts to getHttpServer().
 */
package cn.zendenor.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	/** Keys of a car as the login answers carry it (CarBean setters). */
	private static final String[] CAR_KEYS = { "TerminalID", "VehicleNO", "PHHost", "PHPort", "DBHost", "DBPort",
			"PhoneId", "AdPhoneId", "Available", "EndServerDate", "VehiclePermission" };
	/** Keys of a track point in getLastGps / getListGps (GpsBean). */
	private static final String[] GPS_KEYS = { "Alarm", "Status", "Latitude", "Longitude", "Elevation", "Speed",
			"RecorderSpeed", "Direction", "GPSTime", "Mileage", "FuelAmount" };
	/** Keys of a track point in getFuelamountAndMileage (MileageFuelBean). */
	private static final String[] FUEL_KEYS = { "Alarm", "Status", "Latitude", "Longitude", "Elevation", "Speed",
			"Direction", "GPSTime", "RecorderSpeed", "Mileage", "FuelAmount", "TrunState", "TrunSpeed" };
	/** Keys of a photo in getMultiMediaList (MediaBeanList). */
	private static final String[] MEDIA_KEYS = { "GPSTime", "Latitude", "ID", "Longitude", "MMChannel", "MMCode",
			"MMEvent", "Speed" };
	/** Car fields that getVehicleInfo takes from the live car record (CarStaticBean). */
	private static final String[] INFO_CAR_KEYS = { "TerminalID", "VehicleNO", "Available", "EndServerDate",
			"VehiclePermission" };

	private static final DateTimeFormatter[] TIME_FORMATS = { DateTimeFormatter.ofPattern("yyyy-M-d H:m:s"),
			DateTimeFormatter.ofPattern("yyyy/M/d H:m:s") };

	private static final String JSON_TYPE = "application/json; charset=utf-8";
	private static final String TEXT_TYPE = "text/plain; charset=utf-8";

	private final JSONObject data;
	private final HttpServer http;
	private final ExecutorService pool;
	private DeviceServer device;
	/** When true, each request is printed (the command line turns it on). */
	public volatile boolean log;

	private StubServer(JSONObject data, HttpServer http) {
		this.data = data;
		this.http = http;
		this.pool = Executors.newCachedThreadPool();
	}

	/**
	 * Reads the data file and starts the HTTP service on the loopback address. httpPort 0 picks a
	 * free port; getHttpPort tells which.
	 */
	public static StubServer start(File dataFile, int httpPort) throws IOException {
		String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
		JSONObject data = JSON.parseObject(text, Feature.OrderedField);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		StubServer server = new StubServer(data, http);
		http.setExecutor(server.pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				server.handle(ex);
			}
		});
		MapServices.attach(server);
		UpdateService.install(server, dataFile.getAbsoluteFile().getParentFile());
		server.device = DeviceServer.attach(server);
		http.start();
		return server;
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	/** The base address the app takes as fht.http.url, ending in "/". */
	public String getHttpUrl() {
		return "http://127.0.0.1:" + getHttpPort() + "/";
	}

	/** The device link (TCP/UDP) of this server. */
	public DeviceServer getDevice() {
		return device;
	}

	public HttpServer getHttpServer() {
		return http;
	}

	/** The parsed data file, changed in place by the update requests; synchronize on this server. */
	public JSONObject getData() {
		return data;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		device.stop();
	}

	/** The car with this terminal number, or null. */
	public synchronized JSONObject findCar(String terminalID) {
		for (JSONObject car : list(data, "cars")) {
			if (car.getString("TerminalID").equals(terminalID)) {
				return car;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String[] answer; // { content type, body }, or null for 404
		try {
			synchronized (this) {
				answer = answer(name, q);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = new String[] { TEXT_TYPE, null };
		}
		byte[] body = answer == null || answer[1] == null ? new byte[0] : answer[1].getBytes(StandardCharsets.UTF_8);
		int status = answer == null ? 404 : answer[1] == null ? 500 : 200;
		if (log) {
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " "
					+ (body.length > 200 ? body.length + " bytes" : new String(body, StandardCharsets.UTF_8)));
		}
		respond(ex, status, answer == null ? TEXT_TYPE : answer[0], body);
	}

	/** Sends the status, the content type (when given) and the body (none when empty), then closes. */
	static void respond(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
		ex.close();
	}

	/** Query parameters, names matched in any letter case (as the platform's web service does). */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private String[] answer(String name, Map<String, String> q) {
		switch (name.toLowerCase()) {
		case "getalladvertisementimgname":
			return json(adNames());
		case "getadvertisementimgbyname":
			return json(adImage(q.get("Name")));
		case "getlogincar":
			return text(loginCar(q.get("VehicleNo"), q.get("PassWord")));
		case "getloginuser":
			return text(loginUser(q.get("UserName"), q.get("PassWord")));
		case "getlastgps":
			return json(lastGps(q.get("TerminalID")));
		case "getlistgps":
			return json(listGps(q.get("TerminalID"), q.get("BeginDate"), q.get("EndDate"), q.get("Speed")));
		case "getrange":
			return text(range(q.get("TerminalID"), q.get("BeginDate"), q.get("EndDate")));
		case "getstop":
			return json(stops(q.get("TerminalID"), q.get("BeginDate"), q.get("EndDate")));
		case "getwarn":
			return json(warns(q.get("TerminalID"), q.get("BeginDate"), q.get("EndDate"), q.get("WarnType")));
		case "getfuelamountandmileage":
			return json(fuel(q.get("TerminalID"), q.get("BeginDate"), q.get("EndDate")));
		case "getmultimedialist":
			return json(mediaList(q.get("TerminalID"), q.get("BeginDate"), q.get("EndDate"), q.get("MMType")));
		case "getmultimedia":
			return json(media(q.get("TerminalID"), q.get("MMID")));
		case "getvehicleinfo":
			return json(vehicleInfo(q.get("TerminalID")));
		case "updatecarpushid":
			return text(updatePushId(q.get("TerminalID"), q.get("DeviceID")));
		case "updatecarpwd":
			return text(updatePwd(q.get("TerminalID"), q.get("NewPwd")));
		default:
			return null;
		}
	}

	private static String[] json(Object o) {
		return new String[] { JSON_TYPE, JSON.toJSONString(o) };
	}

	private static String[] text(String s) {
		return new String[] { TEXT_TYPE, s };
	}

	// ------------------------------------------------------------------ endpoints

	private JSONArray adNames() {
		JSONArray names = new JSONArray();
		for (JSONObject ad : list(data, "ads")) {
			names.add(ad.getString("Name"));
		}
		return names;
	}

	private JSONObject adImage(String name) {
		JSONObject o = new JSONObject(true);
		for (JSONObject ad : list(data, "ads")) {
			if (ad.getString("Name").equals(name)) {
				o.put("Img", ad.getString("Img"));
			}
		}
		return o;
	}

	/** No such plate: empty body; wrong password: 禁止登录; else the car, even a disabled one. */
	private String loginCar(String plate, String pwd) {
		for (JSONObject car : list(data, "cars")) {
			if (car.getString("VehicleNO").equalsIgnoreCase(plate)) {
				if (!car.getString("PassWord").equals(pwd)) {
					return "禁止登录";
				}
				JSONArray a = new JSONArray();
				a.add(pick(car, CAR_KEYS));
				return JSON.toJSONString(a);
			}
		}
		return "";
	}

	/** Unknown user or wrong password: 密码错误; a group without cars has no CarMsg. */
	private String loginUser(String userName, String pwd) {
		for (JSONObject g : list(data, "groups")) {
			if (g.getString("UserName").equals(userName)) {
				if (!g.getString("PassWord").equals(pwd)) {
					break;
				}
				JSONObject u = new JSONObject(true);
				u.put("UserID", g.getIntValue("UserID"));
				u.put("Name", g.getString("Name"));
				JSONArray cars = new JSONArray();
				for (JSONObject car : carsOf(g)) {
					cars.add(pick(car, CAR_KEYS));
				}
				if (cars.size() > 0) {
					u.put("CarMsg", cars);
				}
				JSONArray a = new JSONArray();
				a.add(u);
				return JSON.toJSONString(a);
			}
		}
		return "密码错误";
	}

	private JSONArray lastGps(String tid) {
		JSONArray a = new JSONArray();
		JSONObject car = findCar(tid);
		JSONObject last = latestGps(car);
		if (last != null) {
			a.add(gpsPoint(car, last, 0));
		}
		return a;
	}

	/** Points in the range; Speed is the download filter 0..10: slower points are left out. */
	private JSONArray listGps(String tid, String begin, String end, String minSpeed) {
		JSONObject car = findCar(tid);
		int min = toInt(minSpeed, 0);
		JSONArray a = new JSONArray();
		for (JSONObject p : inRange(list(car, "gps"), "GPSTime", begin, end)) {
			if (toInt(p.getString("Speed"), 0) >= min) {
				a.add(gpsPoint(car, p, a.size()));
			}
		}
		return a;
	}

	/** Kilometres driven in the range: the odometer's rise over the points in it, rounded. */
	private String range(String tid, String begin, String end) {
		double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
		for (JSONObject p : inRange(list(findCar(tid), "gps"), "GPSTime", begin, end)) {
			double m = Double.parseDouble(p.getString("Mileage"));
			lo = Math.min(lo, m);
			hi = Math.max(hi, m);
		}
		return String.valueOf(hi < lo ? 0 : Math.round(hi - lo));
	}

	/** Stops that began in the range. */
	private JSONArray stops(String tid, String begin, String end) {
		JSONArray a = new JSONArray();
		for (JSONObject s : inRange(list(findCar(tid), "stops"), "BTime", begin, end)) {
			JSONObject o = new JSONObject(true);
			o.put("Index", a.size());
			o.putAll(s);
			a.add(o);
		}
		return a;
	}

	/** Alarms in the range; WarnType -1 (or none) means every type. */
	private JSONArray warns(String tid, String begin, String end, String warnType) {
		int type = toInt(warnType, -1);
		JSONArray a = new JSONArray();
		for (JSONObject w : inRange(list(findCar(tid), "alarms"), "GPSTime", begin, end)) {
			if (type == -1 || w.getIntValue("WarnType") == type) {
				JSONObject o = new JSONObject(true);
				o.put("Index", a.size());
				o.putAll(w);
				a.add(o);
			}
		}
		return a;
	}

	private JSONArray fuel(String tid, String begin, String end) {
		JSONArray a = new JSONArray();
		for (JSONObject p : inRange(list(findCar(tid), "gps"), "GPSTime", begin, end)) {
			a.add(pick(p, FUEL_KEYS));
		}
		return a;
	}

	/** Photos in the range, of the asked type when MMType is given. */
	private JSONArray mediaList(String tid, String begin, String end, String mmType) {
		JSONArray a = new JSONArray();
		for (JSONObject m : inRange(list(findCar(tid), "media"), "GPSTime", begin, end)) {
			if (mmType == null || mmType.equals(m.getString("MMType"))) {
				JSONObject o = pick(m, MEDIA_KEYS);
				o.put("Index", String.valueOf(a.size()));
				a.add(o);
			}
		}
		return a;
	}

	private JSONObject media(String tid, String id) {
		JSONObject o = new JSONObject(true);
		for (JSONObject m : list(findCar(tid), "media")) {
			if (m.getString("ID").equals(id)) {
				o.put("Img", m.getString("Img"));
				o.put("Size", m.getString("Size"));
			}
		}
		return o;
	}

	/** The car's static record, with the live fields (password, state, permissions) of the car. */
	private JSONObject vehicleInfo(String tid) {
		JSONObject car = findCar(tid);
		JSONObject o = new JSONObject(true);
		if (car != null) {
			o.putAll(pick(car, INFO_CAR_KEYS));
			o.put("Password", car.getString("PassWord"));
			JSONObject info = car.getJSONObject("info");
			if (info != null) {
				o.putAll(info);
			}
		}
		return o;
	}

	/** Binds (or, with an empty DeviceID, unbinds) the phone that gets the car's alarm pushes. */
	private String updatePushId(String tid, String deviceId) {
		JSONObject car = findCar(tid);
		if (car == null) {
			return "false";
		}
		car.put("AdPhoneId", deviceId == null ? "" : deviceId);
		return "true";
	}

	private String updatePwd(String tid, String newPwd) {
		JSONObject car = findCar(tid);
		if (car == null || newPwd == null || newPwd.isEmpty()) {
			return "false";
		}
		car.put("PassWord", newPwd);
		return "true";
	}

	// ------------------------------------------------------------------ helpers

	private static JSONObject gpsPoint(JSONObject car, JSONObject p, int index) {
		JSONObject o = new JSONObject(true);
		o.put("Index", String.valueOf(index));
		o.put("TerminalID", car.getString("TerminalID"));
		o.putAll(pick(p, GPS_KEYS));
		return o;
	}

	private static JSONObject pick(JSONObject from, String[] keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			if (from.containsKey(k)) {
				o.put(k, from.get(k));
			}
		}
		return o;
	}

	/** The cars of a group that the data holds. */
	synchronized List<JSONObject> carsOf(JSONObject group) {
		List<JSONObject> cars = new ArrayList<JSONObject>();
		JSONArray ids = group.getJSONArray("cars");
		for (int i = 0; ids != null && i < ids.size(); i++) {
			JSONObject car = findCar(ids.getString(i));
			if (car != null) {
				cars.add(car);
			}
		}
		return cars;
	}

	/** The car's track point of the latest time, or null without a track (or car). */
	static JSONObject latestGps(JSONObject car) {
		JSONObject last = null;
		for (JSONObject p : list(car, "gps")) {
			if (last == null || time(p.getString("GPSTime")).isAfter(time(last.getString("GPSTime")))) {
				last = p;
			}
		}
		return last;
	}

	/** The records of a list member; none when the owner (e.g. an unknown car) is null. */
	static List<JSONObject> list(JSONObject owner, String key) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = owner == null ? null : owner.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	/** Records whose time lies in [begin, end]; a missing bound is open, a bad one matches nothing. */
	private static List<JSONObject> inRange(List<JSONObject> records, String key, String begin,
			String end) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		LocalDateTime b = bound(begin, LocalDateTime.MIN), e = bound(end, LocalDateTime.MAX);
		if (b == null || e == null) {
			return l;
		}
		for (JSONObject r : records) {
			LocalDateTime t = time(r.getString(key));
			if (!t.isBefore(b) && !t.isAfter(e)) {
				l.add(r);
			}
		}
		return l;
	}

	private static LocalDateTime bound(String s, LocalDateTime open) {
		if (s == null || s.trim().isEmpty()) {
			return open;
		}
		try {
			return time(s);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" or "yyyy/MM/dd HH:mm:ss"; a bare date means its midnight. */
	private static LocalDateTime time(String s) {
		String t = s.trim();
		if (!t.contains(" ")) {
			t += " 0:0:0";
		}
		for (int i = 0;; i++) {
			try {
				return LocalDateTime.parse(t, TIME_FORMATS[i]);
			} catch (DateTimeParseException e) {
				if (i == TIME_FORMATS.length - 1) {
					throw e;
				}
			}
		}
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** Usage: StubServer <data.json> [httpPort] (default 8667, 0 = a free port). */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: StubServer <data.json> [httpPort]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8667;
		final StubServer server = start(new File(args[0]), port);
		server.log = true;
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				server.stop();
			}
		});
		System.out.println("http port: " + server.getHttpPort());
		System.out.println("app setting: -Dfht.http.url=" + server.getHttpUrl());
		System.out.println("app setting: -Dfht.update.url=" + server.getHttpUrl() + "WebService.asmx");
		System.out.println("app setting: -Dfht.aliyun.geocode.url=" + server.getHttpUrl() + "regeocoding?type=111&l=");
		System.out.println("app setting: -Dfht.tencent.geocode.url=" + server.getHttpUrl() + "ws/geocoder/v1/?key=YOUR_TENCENT_MAP_KEY&location=");
		System.out.println("app setting: -Dfht.tencent.translate.url=" + server.getHttpUrl() + "ws/coord/v1/translate?type=1&key=YOUR_TENCENT_MAP_KEY&locations=");
		System.out.println("device tcp/udp ports: " + server.getDevice().getTcpPort() + "/" + server.getDevice().getUdpPort());
	}
}
