/*
 * Client for an HTTP service that answers in JSON; each instance method puts its arguments into a
 * parameter map, sends a GET through HttpGetUtils.submitGet to SERVICE_URL plus the service method
 * name, and turns the reply into beans with fastjson. SERVICE_URL is a static field that both
 * getInstance overloads overwrite, so every instance shares it and the most recent getInstance
 * call decides where all of them send requests. The two static advertisement methods ignore
 * SERVICE_URL: they call URL_LOAD[0] and, after any exception, try once more against
 * Constant.URL_FHTGB. getRange splits a date range into days and queries each day on a thread
 * pool, then merges the answers into one date-sorted map.
 */
package cn.zendenor.car.soap;

import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarStaticBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.MediaBean;
import cn.zendenor.car.bean.MediaBeanList;
import cn.zendenor.car.bean.MileageFuelBean;
import cn.zendenor.car.bean.StopBean;
import cn.zendenor.car.bean.StopBeanComparator;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.bean.WarmBean;
import cn.zendenor.car.utils.java.HttpGetUtils;
import cn.zendenor.car.utils.java.ListUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.xmlpull.v1.XmlPullParserException;

/** 访问服务器封装 GB */
public class WebServiceHttpUtils extends WebServiceInterface {

	/**
	 * Holds the instance made by the latest getInstance call; each call replaces it with a new
	 * object.
	 */
	private static WebServiceHttpUtils utils;
	/** 服务器地址 */
	private static String SERVICE_URL = null;

	/** 地址 */
	public static final String[] URL_LOAD = new String[] { Constant.URL_FHTGB, };

	public class Constant {
		/**
		 * Read once when the class is initialised, so changing the fht.http.url system property
		 * later has no effect on this value or on URL_LOAD built from it.
		 */
		public static final String URL_FHTGB = System.getProperty("fht.http.url", "http://203.0.113.10:8667/");
	}

	/**
	 * 获取广告图片，直接通过HTTP访问
	 * 
	 * @return string 图片地址
	 */
	public static String GetAdvertisementImgByName(String name) {
		String result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Name", name);
			String url = URL_LOAD[0] + "GetAdvertisementImgByName";
			result = HttpGetUtils.submitGet(url, params);
			printLog(result);
			// The reply must be a JSON object with an Img field; if the field is missing, toString
			// on the null value throws, which sends control to the second attempt below.
			JSONObject jsonObject = (JSONObject) JSONObject.parse(result);
			Object object = jsonObject.get("Img");
			result = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Second attempt repeats the same request; if it also fails for any reason, the method
			// returns null instead of throwing.
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Name", name);
				String url = Constant.URL_FHTGB + "GetAdvertisementImgByName";
				result = HttpGetUtils.submitGet(url, params);
				printLog(result);
				JSONObject jsonObject = (JSONObject) JSONObject.parse(result);
				Object object = jsonObject.get("Img");
				result = object.toString();
			} catch (Exception e1) {
				e1.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * 获取所有广告图片名称
	 * 
	 * @return string 图片文件名称
	 */
	public static String[] GetAllAdvertisementImgName() {

		String result;
		try {
			String url = URL_LOAD[0] + "GetAllAdvertisementImgName";
			result = HttpGetUtils.submitGet(url, null);
			System.out.println(result);
			// A null reply, or one of length 0 or 1, throws nothing, so it skips the retry and
			// falls through to the final return null.
			if (result != null && result.length() > 1) {
				JSONArray jsonArray = JSONArray.parseArray(result);
				int size = jsonArray.size();
				String[] imgs = new String[size];
				for (int i = 0; i < size; i++) {
					imgs[i] = jsonArray.getString(i);
				}
				return imgs;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				String url = Constant.URL_FHTGB + "GetAllAdvertisementImgName";
				result = HttpGetUtils.submitGet(url, null);
				if (result != null && result.length() > 1) {
					JSONArray jsonArray = JSONArray.parseArray(result);
					int size = jsonArray.size();
					String[] imgs = new String[size];
					for (int i = 0; i < size; i++) {
						imgs[i] = jsonArray.getString(i);
					}
					return imgs;
				}
			} catch (SocketTimeoutException e1) {
				e1.printStackTrace();
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * 获取WS类
	 * 
	 * @param i
	 * @return
	 */
	public static WebServiceInterface getInstance(final int i) {
		// i indexes URL_LOAD, which holds one entry, so 0 is the only index that does not throw
		// ArrayIndexOutOfBoundsException.
		utils = new WebServiceHttpUtils();
		SERVICE_URL = URL_LOAD[i];
		return utils;
	}

	/**
	 * 获取WS类
	 * 
	 * @param url
	 * @return
	 */
	public static WebServiceInterface getInstance(final String url) {

		// Accepts any base URL; if it matches no URL_LOAD entry, getUrlIndex later yields -1 for
		// beans built by the login methods.
		utils = new WebServiceHttpUtils();

		SERVICE_URL = url;

		return utils;

	}

	/** 测试日志 把传入的内容转成字符串输出在控制台 */
	private static void printLog(final Object string) {
		// The argument must be non-null, because toString is called on it directly.
		System.out.println("HttpUtils:" + string.toString());
	}

	/** 私有类WebService WebService类不能被外界直接生成 */
	private WebServiceHttpUtils() {

	}

	/**
	 * 通过服务获里程
	 * 
	 * @param TerminalID
	 *            车的设备号
	 * @param strDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @param ServerHost
	 *            服务器
	 * @param ele
	 *            参考海拔
	 * @param speed
	 *            参考油速
	 * @return
	 */
	@Override
	public List<MileageFuelBean> getFuelamountAndMileage(final String TerminalID, final String strDate, final String endDate, final String ServerHost, final String ele, final String speed) throws Exception {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TerminalID", TerminalID);
		params.put("BeginDate", strDate);
		params.put("EndDate", endDate);
		params.put("ServerHost", ServerHost);
		params.put("FuelAmount", ele);
		params.put("Elevation", ele);
		params.put("Speed", speed);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getFuelamountAndMileage", params);
		printLog("getFuelamountAndMileage:" + result);
		List<MileageFuelBean> mfs = new ArrayList<MileageFuelBean>();
		// An empty reply gives an empty list rather than null; any other text must parse as a JSON
		// array of objects, or fastjson throws to the caller.
		if (result.length() >= 1) {
			JSONArray jsonArray = JSONArray.parseArray(result);
			int size = jsonArray.size();
			MileageFuelBean item;
			for (int i = 0; i < size; i++) {
				item = JSONObject.parseObject(jsonArray.getString(i), MileageFuelBean.class);
				ListUtils.add(mfs, item);
			}
		}
		return mfs;
	}

	/**
	 * 得到最后的位置
	 * 
	 * @param imp_tId
	 *            设备ID
	 * @param serverHost
	 *            服务器
	 * @return 最后的坐标，没有则返回null
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws SocketTimeoutException
	 */
	@Override
	public GpsBean getLastGps(final String imp_tId, final String serverHost) throws Exception {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TerminalID", imp_tId);
		params.put("ServerHost", serverHost);

		String result = HttpGetUtils.submitGet(SERVICE_URL + "getLastGps", params);
		printLog("result:" + result);
		// Null is returned when the reply has length 0 or 1, when it is an empty array, or when
		// parsing fails, because the catch below swallows the error; only the first array element
		// is used.
		if (result.length() > 1) {
			try {
				JSONArray the_json = (JSONArray) JSON.parse(result);
				if (the_json.size() > 0) {
					GpsBean object = JSON.parseObject(the_json.getString(0), GpsBean.class);
					return object;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 得到GPS列表
	 * 
	 * @param imp_tId
	 *            设备ID
	 * @param strDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @param isZero
	 *            0标准 1纠偏
	 * @return 历史坐标列表
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws SocketTimeoutException
	 */
	@Override
	public ArrayList<GpsBean> getListGps(final String imp_tId, final String serverHost, final String strDate, final String endDate, final int isZero) throws Exception {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TerminalID", imp_tId);
		params.put("ServerHost", serverHost);
		params.put("BeginDate", strDate);
		params.put("EndDate", endDate);
		// The int flag travels as text in the Speed parameter, so 1 is sent as "1".
		params.put("Speed", isZero + "");

		printLog("getListGps:" + params.toString());
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getListGps", params);
		printLog("result:" + result);
		ArrayList<GpsBean> as = new ArrayList<GpsBean>();
		int length = result.length();
		try {
			// A reply of length 0 or 1 yields an empty list; parse errors are rethrown unchanged
			// by the catch below.
			if (length > 1) {
				// 构造json数组

				JSONArray the_json = JSON.parseArray(result);

				for (int i = 0; i < the_json.size(); i++) {
					GpsBean object = JSON.parseObject(the_json.getString(i), GpsBean.class);
					ListUtils.add(as, object);
				}

			}
		} catch (Exception e) {
			throw e;
		}
		return as;
	}

	/**
	 * 通过webservice 验证汽车账号
	 * 
	 * @param carno
	 *            车牌号
	 * @param pwd
	 *            口令
	 * @return 用户对象userBean
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws UserLoadException
	 * @throws JSONException
	 */
	@Override
	public UserBean getLoginCar(String carno, String pwd) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("VehicleNo", carno);
		params.put("PassWord", pwd);
		printLog("params:VehicleNo=" + carno);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getLoginCar", params);
		printLog("getLoginCar:" + result);
		UserBean bean;
		if (result.length() > 1) {
			// This exact reply text is the only refusal this method turns into UserLoadException;
			// any other text longer than one character must parse as a JSON array.
			if (result.equals("禁止登录")) {
				throw new UserLoadException(result);
			}
			JSONArray ja = JSON.parseArray(result);

			// The bean is built locally from the given plate and password, not from the reply; the
			// reply's first element supplies only the single CarBean.
			bean = new UserBean(carno, pwd);

			List<CarBean> CarMsg = new ArrayList<CarBean>();
			bean.setCarMsg(CarMsg);
			bean.setUrlIndex(getUrlIndex());
			bean.setUserType(UserBean.UserType.carSingal);

			CarBean cb;
			// With an empty array the bean is still returned, with an empty car list and
			// setCurrentCarIndex never called.
			if (ja.size() > 0) {

				String string = ja.getString(0);

				cb = JSON.parseObject(string, CarBean.class);

				CarMsg.add(cb);

				bean.setCurrentCarIndex(0);

				printLog(CarMsg);
			}
		} else {
			bean = null;
		}
		return bean;
	}

	/**
	 * Unlike getLoginCar, the whole first array element is deserialised as the UserBean, so its
	 * car list comes from the reply; the given name and password then overwrite the bean's
	 * credentials.
	 */
	@Override
	public UserBean getLoginUser(String username, String pwd) throws Exception {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserName", username);
		params.put("PassWord", pwd);

		String result = HttpGetUtils.submitGet(SERVICE_URL + "getLoginUser", params);
		printLog(result);

		UserBean bean;
		if (result.length() > 1) {

			// This exact reply text becomes UserLoadException; a reply of length 0 or 1 returns
			// null, and an empty array returns a blank UserBean.
			if (result.equals("密码错误")) {
				throw new UserLoadException(result);
			}

			JSONArray ja = JSON.parseArray(result);

			if (ja.size() > 0) {
				String string = ja.getString(0);
				bean = JSON.parseObject(string, UserBean.class);
				bean.setUserName(username);
				bean.setPassword(pwd);
				bean.setUrlIndex(getUrlIndex());
				bean.setCurrentCarIndex(0);
				bean.setUserType(UserBean.UserType.carMulti);
				printLog("CarMsg:" + bean.getCarMsg());
			} else {
				bean = new UserBean();
			}
		} else {
			bean = null;
		}

		return bean;
	}

	/**
	 * 获取对应的多媒体信息
	 * 
	 * @param TerminalID
	 *            22-02222
	 * @param ServerHost
	 * @param MMID
	 * @param GpsDate
	 * @return
	 */
	@Override
	public MediaBean getMultiMedia(final String TerminalID, final String ServerHost, final String MMID, final String GpsDate) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TerminalID", TerminalID);
		params.put("MMID", MMID);
		params.put("ServerHost", ServerHost);
		params.put("GpsDate", GpsDate);

		printLog("getMultiMedia:" + params);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getMultiMedia", params);
		printLog(result);
		MediaBean jsonToBean = null;
		// The whole reply is read as one JSON object, not an array; only a null reply gives null.
		if (result != null) {
			jsonToBean = JSON.parseObject(result, MediaBean.class);
		}
		return jsonToBean;

	}

	/**
	 * 获取对应的多媒体列表
	 * 
	 * @param TerminalID
	 *            22-02222
	 * @param strDate
	 * @param endDate
	 * @param ServerHost
	 * @return
	 */
	@Override
	public List<MediaBeanList> getMultiMediaList(final String TerminalID, final String strDate, final String endDate, final String ServerHost) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TerminalID", TerminalID);
		params.put("BeginDate", strDate);
		// The media type is always sent as "1"; callers cannot choose another.
		params.put("MMType", "1");
		params.put("EndDate", endDate);
		params.put("ServerHost", ServerHost);

		printLog("getMultiMedia:" + params);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "getMultiMediaList", params);
		printLog(result);
		List<MediaBeanList> mb = new ArrayList<MediaBeanList>();
		if (result != null) {
			JSONArray ja = JSONArray.parseArray(result);
			// The null check keeps size at 0 when parsing yields no array, so the method then
			// returns an empty list.
			int size = ja == null ? 0 : ja.size();
			printLog("Size:" + size);
			for (int i = 0; i < size; i++) {

				MediaBeanList parseObject = JSON.parseObject(ja.getString(i), MediaBeanList.class);
				printLog(parseObject);
				mb.add(parseObject);
			}
			return mb;
		}

		return mb;

	}

	/**
	 * 得到时间断范围内 是否有数据
	 * 
	 * @param imp_tId
	 *            设备ID
	 * @param strDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @return 按日期排序的每天结果，日期有误则返回null
	 * @throws ParseException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws SocketTimeoutException
	 * @throws ExecutionException
	 * @throws InterruptedException
	 */
	@Override
	public Map<String, Integer> getRange(final Object imp_tId, final String serverHost, final String strDate, final String endDate) throws Exception {
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		// 日期校验
		try {
			Date start = sdfDate.parse(strDate);
			Date end = sdfDate.parse(endDate);
			// A start later than the end, or either string not in yyyy-MM-dd form, returns null
			// before any request is sent.
			if (start.after(end)) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// 进行时间转换到开头
		String s = strDate + " 00:00:00";
		SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date start = sdfDateTime.parse(s);
		Date end = sdfDate.parse(endDate);

		// 计算最大日期
		Date now = new Date();
		// The end is clamped to the current moment, so days after today are never queried.
		if (end.after(now)) {
			end = now;
		}
		printLog(start + "--" + end);

		// 复制回去,临时日期进行时间相加
		Date temp = (Date) start.clone();

		// 23时59分59秒 最多可查的时间
		long addMillisecond = 1000 * 60 * 60 * 24 - 1;
		// 一天的时间
		long addOneDayMillisecond = 1000 * 60 * 60 * 24;

		temp.setTime(temp.getTime() + addMillisecond);
		// Moving end forward by the same amount lets the loop test include the last day: with
		// three whole days in range, temp starts at day one 23:59:59 and the loop submits three
		// tasks.
		end.setTime(end.getTime() + addMillisecond);

		Map<String, Integer> map = new TreeMap<String, Integer>();

		ExecutorService es = Executors.newCachedThreadPool();

		List<FutureTask<Map<String, Integer>>> fts = new ArrayList<FutureTask<Map<String, Integer>>>();

		// Each pass makes one task whose query window runs from the day's midnight (p1) to its
		// 23:59:59 mark (p2) and whose key d is the day in yyyy-MM-dd form.
		while (!temp.after(end)) {
			String d = sdfDate.format(start);
			String p1 = sdfDateTime.format(start);
			String p2 = sdfDateTime.format(temp);
			FutureTask<Map<String, Integer>> ft = new FutureTask<Map<String, Integer>>(new RangeCallable(imp_tId, serverHost, p1, p2, d));
			fts.add(ft);
			es.submit(ft);
			start.setTime(start.getTime() + addOneDayMillisecond);
			temp.setTime(temp.getTime() + addMillisecond);
		}

		// shutdown stops new submissions but lets the queued tasks finish, and the pool's threads
		// then end on their own.
		es.shutdown();

		// get blocks on each task in submission order; if a task threw, get wraps that as an
		// ExecutionException, which leaves this method without returning a map.
		for (FutureTask<Map<String, Integer>> task : fts) {
			Map<String, Integer> rc = task.get();
			printLog(rc);
			// The TreeMap orders keys as strings, which for yyyy-MM-dd is chronological, whatever
			// order the tasks finish in.
			map.putAll(rc);
		}

		printLog(map);
		return map;
	}

	/**
	 * 得到时间断范围内 要查询的天数
	 * 
	 * @param imp_tId
	 *            设备ID
	 * @param strDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @return 天数，无法解析则返回0
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws SocketTimeoutException
	 */
	@Override
	public int getRangeDay(final Object imp_tId, final String serverHost, final String strDate, final String endDate) throws SocketTimeoutException, IOException, XmlPullParserException, Exception {

		HashMap<String, String> params = new HashMap<String, String>();
		// imp_tId must be non-null because toString is called on it.
		params.put("TerminalID", imp_tId.toString());
		params.put("ServerHost", serverHost);
		params.put("BeginDate", strDate);
		params.put("EndDate", endDate);

		String s = HttpGetUtils.submitGet(SERVICE_URL + "getRange", params);
		System.out.println(s);
		int i = 0;
		try {
			// Any reply that is not a plain integer, including null, leaves the result at 0.
			i = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * 获得停车
	 * 
	 * @param imp_tId
	 * @param serverHost
	 * @param strDate
	 * @param endDate
	 * @return
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	@Override
	public ArrayList<StopBean> getStop(final String imp_tId, final String serverHost, final String strDate, final String endDate) throws SocketTimeoutException, IOException, XmlPullParserException, Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("TerminalID", imp_tId);
		params.put("ServerHost", serverHost);
		params.put("BeginDate", strDate);
		params.put("EndDate", endDate);

		String result = HttpGetUtils.submitGet(SERVICE_URL + "getStop", params);

		System.out.println(result);

		JSONArray ja = JSONObject.parseArray(result);
		StopBean sb;
		ArrayList<StopBean> sts = new ArrayList<StopBean>();
		try {
			// An element that fails to convert makes the method return null instead of a partial
			// list.
			for (Object object : ja) {
				sb = JSONObject.parseObject(object.toString(), StopBean.class);
				sts.add(sb);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// An empty result is returned as null, not as an empty list; a non-empty one is ordered by
		// StopBeanComparator.
		if (sts.size() == 0) {
			sts = null;
		} else {
			Collections.sort(sts, new StopBeanComparator());
		}

		return sts;
	}

	/** 获取地址在列表的位置 */
	private int getUrlIndex() {
		int size = URL_LOAD.length;
		for (int i = 0; i < size; i++) {
			// Compares with equals, so the URL string must match an entry exactly; -1 means no
			// entry matched.
			if (URL_LOAD[i].equals(SERVICE_URL)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public CarStaticBean getVehicleInfo(String TerminalID) throws IOException, XmlPullParserException, SocketTimeoutException, Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TerminalID", TerminalID);

		String result = HttpGetUtils.submitGet(SERVICE_URL + "getVehicleInfo", params);
		printLog(result);
		CarStaticBean bean = null;
		// The whole reply is read as one JSON object; only a null reply gives null.
		if (result != null) {
			bean = JSONObject.parseObject(result, CarStaticBean.class);
		}
		return bean;

	}

	/**
	 * Declared to return Object, but the value is either null or an ArrayList of WarmBean built
	 * the same way as in getStop, without sorting.
	 */
	@Override
	public Object getWarn(final Object imp_tId, final String serverHost, final String strDate, final String endDate, final String WarnType) throws SocketTimeoutException, IOException, XmlPullParserException, OutOfMemoryError, Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("TerminalID", imp_tId.toString());
		params.put("ServerHost", serverHost);
		params.put("BeginDate", strDate);
		params.put("EndDate", endDate);
		params.put("WarnType", WarnType);

		String result = HttpGetUtils.submitGet(SERVICE_URL + "getWarn", params);
		System.out.println(result);
		JSONArray ja = JSONObject.parseArray(result);
		WarmBean sb;
		ArrayList<WarmBean> sts = new ArrayList<WarmBean>();
		try {
			for (Object object : ja) {
				sb = JSONObject.parseObject(object.toString(), WarmBean.class);
				sts.add(sb);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		System.out.println(sts.toString());
		// As in getStop, an empty result comes back as null.
		if (sts.size() == 0) {
			sts = null;

		}

		return sts;
	}

	@Override
	public boolean UpdateCarAdPID(String Cid, String pwd, String newPid) throws IOException, XmlPullParserException, Exception {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TerminalID", Cid);
		// The device type is always sent as "1", and the new push ID travels as DeviceID.
		params.put("DeviceType", "1");
		params.put("DeviceID", newPid);
		String result = HttpGetUtils.submitGet(SERVICE_URL + "UpdateCarPushID", params);
		// Success is judged only by the reply text: longer than one character and ending in
		// "true", so a wrapped form such as "ok:true" also counts.
		if (result.length() > 1 && result.endsWith("true")) {
			return true;
		}
		return false;
	}

	@Override
	public boolean UpdateCarPwd(String carID, String oldPwd, String newPwd) throws IOException, XmlPullParserException, Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TerminalID", carID);
		params.put("NewPwd", newPwd);

		String result = HttpGetUtils.submitGet(SERVICE_URL + "UpdateCarPwd", params);
		// The same text test as in UpdateCarAdPID decides success; only TerminalID and NewPwd are
		// sent.
		if (result.length() > 1 && result.endsWith("true")) {
			return true;
		}
		return false;
	}
}
