/*
 * Talks to an app-version SOAP 1.1 service through WebServiceSoapToolUtils.parseSoapV11ToString,
 * treating each reply's first property as JSON text and binding it with fastjson into UpdateApp
 * objects. Reads go through GetAllVersionInfo, GetIsUpdate and QueryVersionByName. Writes send the
 * name, url and four version parts as one parameter map to AddVersionInfo or UpdateVersionInfo.
 * The bulk update reads each name in APP_UPDATE_NAME, overrides the chosen version parts and
 * writes the record back, so it relies on every query returning a record. One shared instance is
 * exposed through getInstance.
 */
package cn.zendenor.car.soap;

import cn.zendenor.car.bean.UpdateApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 应用更新 WebService 接口
 * 
 * 返回的字符串当做 json 用 FastJson 解析
 *
 */
public class WebServiceSoapAppUdapte {
	/** 应用更新服务地址 */
	public final static String URL_UPDATE_APP = System.getProperty("fht.update.url", "http://203.0.113.10:81/WebService.asmx");
	/** 命名空间 */
	protected static final String SERVICE_NS_Acttion = "http://tempuri.org/";
	/**
	 * The bulk version update walks these names in order, and insert uses index 0 as the template
	 * record.
	 */
	public static final String[] APP_UPDATE_NAME = { "安卓客户端", "安卓河北英创", "安卓武汉志实科技" };

	private static WebServiceSoapAppUdapte utils = new WebServiceSoapAppUdapte();

	/** 单例 */
	public static WebServiceSoapAppUdapte getInstance() {
		return utils;
	}

	private WebServiceSoapAppUdapte() {

	}

	/**
	 * 
	 * 获取所有应用的最新版本信息
	 */

	public List<UpdateApp> appUpdateAllVersionInfo() throws IOException, XmlPullParserException {
		// Passing null parameters sends a request body with no properties, and 10000 is the
		// transport timeout in milliseconds.
		String result = WebServiceSoapToolUtils.parseSoapV11ToString(URL_UPDATE_APP, SERVICE_NS_Acttion, "GetAllVersionInfo", null, 10000);
		List<UpdateApp> updateApps = new ArrayList<UpdateApp>();
		// The reply must be a JSON array. Each element is turned back into a string with getString
		// and then bound to UpdateApp separately.
		JSONArray jaArray = (JSONArray) JSONArray.parse(result);
		for (int i = 0; i < jaArray.size(); i++) {
			updateApps.add(JSONObject.parseObject(jaArray.getString(i), UpdateApp.class));
		}
		return updateApps;
	}

	/**
	 * 
	 * 获取北斗Android版本信息
	 * 
	 * 
	 */
	public UpdateApp appUpdateIsUpdateAndroidBeiDou() throws IOException, XmlPullParserException {
		String result = WebServiceSoapToolUtils.parseSoapV11ToString(URL_UPDATE_APP, SERVICE_NS_Acttion, "GetIsUpdate", null, 10000);
		UpdateApp ua = null;
		// The tool returns an empty string when the response is null, so a reply of length 0 or 1
		// yields null instead of being parsed.
		if (result.length() > 1) {
			ua = JSON.parseObject(result, UpdateApp.class);
			printLog(ua.toString());
		}
		return ua;
	}

	/**
	 * 
	 * 
	 * 根据应用名称获取最新版本信息
	 * 
	 * 
	 * @param name
	 * @throws IOException
	 * @throws XmlPullParserException
	 */

	public UpdateApp appUpdateVersionInfo(String name) throws IOException, XmlPullParserException {
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("Name", name);
		// The name is sent under the key "Name", with a longer 20000 ms timeout than the read-all
		// calls.
		String result = WebServiceSoapToolUtils.parseSoapV11ToString(URL_UPDATE_APP, SERVICE_NS_Acttion, "QueryVersionByName", para, 20000);
		printLog(result);
		return JSONObject.parseObject(result, UpdateApp.class);
	}

	/**
	 * The AddVersionInfo reply is only logged, and null is returned whatever the server answers.
	 */
	private UpdateApp appUpdateVersionInsert(String name, String url, String MajorVersion, String MinorVersion, String ReleaseVersion, String BuildVersion)
			throws IOException, XmlPullParserException {
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("Name", name);
		para.put("Url", url);
		para.put("MajorVersion", MajorVersion);
		para.put("MinorVersion", MinorVersion);
		para.put("ReleaseVersion", ReleaseVersion);
		para.put("BuildVersion", BuildVersion);
		printLog("appUpdateVersionInsert:" + para);
		String result = WebServiceSoapToolUtils.parseSoapV11ToString(URL_UPDATE_APP, SERVICE_NS_Acttion, "AddVersionInfo", para, 20000);
		printLog(result);
		return null;
	}

	public UpdateApp appUpdateVersionInsert(UpdateApp app) throws IOException, XmlPullParserException {
		return appUpdateVersionInsert(app.getName(), app.getUrl(), app.getMajorVersion(), app.getMinorVersion(), app.getReleaseVersion(), app.getBuildVersion());
	}

	/**
	 * A null argument keeps that version part as the server returned it. For example, (null, null,
	 * null, "7") changes only BuildVersion, on every listed app.
	 */
	public void appUpdateVersionUpdate(String MajorVersion, String MinorVersion, String ReleaseVersion, String BuildVersion) throws IOException, XmlPullParserException {
		for (String appName : APP_UPDATE_NAME) {
			UpdateApp app = appUpdateVersionInfo(appName);
			if(MajorVersion!=null)
				app.setMajorVersion(MajorVersion);
			if(MinorVersion!=null)
				app.setMinorVersion(MinorVersion);
			if(ReleaseVersion!=null)
				app.setReleaseVersion(ReleaseVersion);
			if(BuildVersion!=null)
				app.setBuildVersion(BuildVersion);
			// appUpdateVersionUpdate(app) always returns null, so each log line is the app name
			// followed by "null".
			printLog(app.getName() + " " + appUpdateVersionUpdate(app));

		}

	}

	private String appUpdateVersionUpdate(String name, String url, String MajorVersion, String MinorVersion, String ReleaseVersion, String BuildVersion)
			throws IOException, XmlPullParserException {
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("Name", name);
		para.put("Url", url);
		para.put("MajorVersion", MajorVersion);
		para.put("MinorVersion", MinorVersion);
		para.put("ReleaseVersion", ReleaseVersion);
		para.put("BuildVersion", BuildVersion);
		printLog("appUpdateVersionInsert:" + para);
		String result = WebServiceSoapToolUtils.parseSoapV11ToString(URL_UPDATE_APP, SERVICE_NS_Acttion, "UpdateVersionInfo", para, 20000);
		printLog(result);
		return null;
	}

	/**
	 * All six fields are re-sent, so fields that were not overridden go back with their queried
	 * values.
	 */
	public String appUpdateVersionUpdate(UpdateApp app) throws IOException, XmlPullParserException {
		return appUpdateVersionUpdate(app.getName(), app.getUrl(), app.getMajorVersion(), app.getMinorVersion(), app.getReleaseVersion(), app.getBuildVersion());

	}

	public void getAllAndroidVersion() throws IOException, XmlPullParserException {
		List<UpdateApp> apps = appUpdateAllVersionInfo();

		for (UpdateApp updateApp : apps) {
			// Only records whose name begins with the "安卓" prefix are printed.
			if (updateApp.getName().startsWith("安卓")) {
				System.out.println(updateApp);
			}

		}

	}

	public void insert(String name) throws IOException, XmlPullParserException {
		
		// Copies the first listed app's record and renames it, so the new entry gets the same url
		// and version parts under the given name.
		UpdateApp app = appUpdateVersionInfo(WebServiceSoapAppUdapte.APP_UPDATE_NAME[0]);
		System.out.println(app);
		app.setName(name);
		System.out.println(app);
		appUpdateVersionInsert(app);
	}

	private void printLog(String string) {

		System.out.println(string);
	}

}
