/*
 * Calls a .NET SOAP 1.1 web service through ksoap2 and turns its JSON text replies into the app's
 * beans. Each service method fills a parameter map and passes it to the instance parseSoapV11,
 * directly or through getWarn4. That method uses this object's SERVICE_URL and the shared
 * namespace, and reads the first response property as text. A missing response becomes an empty
 * string, which the parsers then test by length. The getInstance overloads share one static field,
 * so the no-argument getInstance returns whichever instance was configured last. getRange sends
 * one request per day to a thread pool and merges the per-day maps.
 */
package cn.zendenor.car.soap;

import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarStaticBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.MediaBeanList;
import cn.zendenor.car.bean.MileageFuelBean;
import cn.zendenor.car.bean.StopBean;
import cn.zendenor.car.bean.StopBeanComparator;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.bean.WarmBean;
import cn.zendenor.car.utils.java.ListUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SoapWebService通讯类
 */
public class WebServiceSoapUtils extends WebServiceInterface{

	
	/**
	 * Indexed by getInstance(int) and searched by getUrlIndex; WebServiceUtils reaches it with
	 * combined indices shifted past the HTTP client's list.
	 */
	public static final String[] URL_LOAD=new String[0];
	/**
	 * Serves both as the namespace of the SOAP body and, with the method name appended, as the
	 * SOAPAction.
	 */
	protected static final String SERVICE_NS_Acttion="http://tempuri.org/";//默认
	
	/**
	 * Endpoint for every instance call; only the getInstance overloads taking an index or URL set
	 * it, so an instance created by the no-argument getInstance has it null.
	 */
	private String SERVICE_URL;
	
	/**
	 * Fixed endpoints on one host that differ only by port.
	 */
	public class Constant{
		public static final String URL_A = "http://203.0.113.10:82/WebService.asmx";
		public static final String URL_B = "http://203.0.113.10:84/WebService.asmx";
		public static final String URL_C = "http://203.0.113.10:85/WebService.asmx";
		public static final String URL_D = "http://203.0.113.10:86/WebService.asmx";
		public static final String URL_E = "http://203.0.113.10:83/WebService.asmx";
	}	

	//按下标选择服务地址
	public static WebServiceInterface getInstance(int urlIndex){
		// Replaces the shared instance, so later no-argument getInstance calls return this one.
		utils=new WebServiceSoapUtils();
		utils.SERVICE_URL=URL_LOAD[urlIndex];
		return utils;
	}

	//指定服务地址
	public static WebServiceInterface getInstance(String url){
		utils=new WebServiceSoapUtils();
		utils.SERVICE_URL=url;
		return utils;
	}

	static WebServiceSoapUtils utils;
	/**
	 * Creates an instance without an endpoint only when none exists yet; otherwise returns the one
	 * stored by the last overload.
	 */
	public static WebServiceInterface getInstance() {
		return utils!=null?utils:(utils=new WebServiceSoapUtils());
	}

	//SoapV11版本访问

	//解析返回值SoapObject,不含方法名
	protected static SoapObject parseSoapV11(String sERVICE_URL, String sERVICE_NS_Acttion, String methodname,
			Map<String, Object> para,int timeOut)throws IOException, XmlPullParserException, SocketTimeoutException, OutOfMemoryError {

		// The timeout is in milliseconds; callers pass values from 5000 to 30000.
		HttpTransportSE ht = new HttpTransportSE(sERVICE_URL,timeOut);

		SoapSerializationEnvelope se=new SoapSerializationEnvelope(SoapEnvelope.VER11);

		SoapObject	so=new SoapObject(sERVICE_NS_Acttion,methodname);

		// Parameters are added in the map's iteration order, which for the HashMaps the callers
		// pass is not their insertion order.
		if(para!=null){
			for (String str:para.keySet()) {
				so.addProperty(str, para.get(str));
			}
		}

		se.bodyOut=so;
		// dotNet switches ksoap2 to the parameter encoding an ASP.NET service expects.
		se.dotNet=true;

		// The SOAPAction is the namespace directly followed by the method name, so the namespace
		// must end with its own separator.
		ht.call(sERVICE_NS_Acttion+methodname, se);	
		// A null response yields null rather than an exception, and the string wrappers turn that
		// into an empty string.
		return	se.getResponse()!=null?(SoapObject)se.bodyIn:null;
	}


	//解析返回值ToString
	protected static String parseSoapV11ToString(String sERVICE_URL, String sERVICE_NS_Acttion, String methodname,
			Map<String, Object> para,int timeOut)throws IOException, XmlPullParserException, SocketTimeoutException, OutOfMemoryError {
		SoapObject so=parseSoapV11(sERVICE_URL,sERVICE_NS_Acttion,methodname,para,timeOut);
		// Callers rely on this empty string for a missing response, testing result length instead
		// of null.
		return so!=null?so.getProperty(0).toString():"";
	}

	//使用当前服务地址访问,返回第一个属性的字符串
	private String parseSoapV11(String methodname, Map<String, Object> para, int timeOut)
			throws IOException, XmlPullParserException, SocketTimeoutException, OutOfMemoryError {
		// Same as the static string wrapper, but bound to this instance's endpoint.
		SoapObject so=parseSoapV11(SERVICE_URL,SERVICE_NS_Acttion,methodname,para,timeOut);
		return so!=null?so.getProperty(0).toString():"";
	}

	private static void printLog(Object str){
		System.out.println("soapUtils:"+str);
	}

	private WebServiceSoapUtils(){
	}

	/**
	 *日志查询接口
	 *参数：imp_tId=终端号,strDate=开始日期,endDate=结束日期，isZero=是否要0点数据(1=0点，2||!=1=无0点);
	 *返回：DataSet
	 */
	@Override
	public ArrayList<GpsBean> getListGps(String imp_tId, String serverHost,String strDate, String endDate,int isZero)
			throws IOException, XmlPullParserException, SocketTimeoutException {
		HashMap<String, Object> para=new HashMap<String, Object>();
		para.put("imp_tId", imp_tId);
		para.put("serverHost", serverHost);
		/** 00:00:00  isZero==1  **/
		para.put("strDate", strDate);
		para.put("endDate", endDate);
		// Shifts the flag down by one: isZero 1 sends 0, which asks for the midnight point, and
		// isZero 2 sends 1.
		para.put("isZero", isZero-1);
		printLog("getListGps:"+para.toString());
		String result=parseSoapV11("getListGps",para, 10000);

		printLog("result:"+result);
		ArrayList<GpsBean> as = new ArrayList<GpsBean>();
		int length=result.length();
		try {
			// Replies of zero or one character count as no data and give an empty list.
			if(length>1){
				JSONArray ja=JSON.parseArray(result);
				for (int i=0;i<ja.size();i++) {
					GpsBean item=JSON.parseObject(ja.getString(i), GpsBean.class);
					ListUtils.add(as, item);
				}
				return as;
			}
		} catch (Exception e) {
			throw e;
		}
		return as;
	}
	
					
	@Override
	public Map<String,Integer> getRange(Object imp_tId, String serverHost,String strDate, String endDate)
			throws SocketTimeoutException, IOException, XmlPullParserException, ParseException, InterruptedException, ExecutionException {
		//转日期,判断日期前后(结束日期不能在开始日期之前)
		SimpleDateFormat sdfDate=new SimpleDateFormat("yyyy-MM-dd");
		try {
			// An end date before the start date, or a date that fails to parse, returns null
			// instead of throwing.
			if(sdfDate.parse(strDate).after(sdfDate.parse(endDate))){
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		strDate+=" 00:00:00";
		SimpleDateFormat sdfDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// start is midnight of the first day, while end begins as midnight of the end date.
		Date start=sdfDateTime.parse(strDate);
		Date end=sdfDate.parse(endDate);
		
		// Capping at the current time keeps later days out, and the one-day extension below still
		// covers the current day.
		if(end.after(new Date()))
			end=new Date();
		
		printLog(start+"--"+end);
		Date temp=(Date) start.clone();
		long addMillisecond=24*60*60*1000-1;//一天减一毫秒
		long addOneDayMillisecond=24*60*60*1000;//一天
		// temp becomes the last millisecond of the first day; end is pushed one day less a
		// millisecond forward so the end date's own window passes the loop test.
		temp.setTime(temp.getTime()+addMillisecond);
		end.setTime(end.getTime()+addMillisecond);

		Map<String,Integer> map=new TreeMap<String,Integer>();

		ExecutorService es=Executors.newCachedThreadPool();//线程池
		List<FutureTask<Map<String,Integer>>> fts=new ArrayList<FutureTask<Map<String,Integer>>>();
		// One task per day: for a three-day range, temp lands inside end on the first, second and
		// third day, then moves past it, giving three windows from 00:00:00 to 23:59:59.
		while(!temp.after(end)){
			String d = sdfDate.format(start);
			String p1 = sdfDateTime.format(start), p2 = sdfDateTime.format(temp);
			
			// RangeCallable receives the day key d and the window bounds p1 and p2 as formatted
			// strings.
			FutureTask<Map<String,Integer>> ft=new FutureTask<Map<String,Integer>>(new RangeCallable(imp_tId, serverHost,p1,p2,d));
			fts.add(ft);
			es.submit(ft);
			
			start.setTime(start.getTime()+addOneDayMillisecond);
			temp.setTime(temp.getTime()+addMillisecond);
		}
				
        // shutdown lets the submitted tasks finish but accepts no new ones, so the pool's threads
        // end instead of idling after the call.
        es.shutdown();//一定要关闭线程池
        
        // get blocks in submission order and rethrows a task's failure as ExecutionException, so
        // one failed day aborts the whole result.
        for (FutureTask<Map<String, Integer>> task : fts) {
			Map<String, Integer> rc = task.get();
			printLog(rc);
			// The TreeMap keeps merged keys in string order whatever order the tasks finish in; on
			// a repeated key, the later day's value wins.
			map.putAll(rc);//处理结果
		}
        printLog(map);
		return map;
	}

	/**
	 * 获取日期范围
	 * @param imp_tId
	 * @param serverHost
	 * @param strDate	起始日期
	 * @param endDate	结束日期
	 * @return 服务器返回的整数结果
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	@Override
	public int getRangeDay(Object imp_tId, String serverHost, String strDate,String endDate) throws SocketTimeoutException, IOException, XmlPullParserException {

		Map<String,Object> para=new HashMap<String,Object>();
		para.put("imp_tId", imp_tId);
		para.put("serverHost", serverHost);
		para.put("strDate", strDate);
		para.put("endDate", endDate);
		printLog("getRange-->"+para);
		// Sends to the service method getRange and parses the reply as an int, so an empty or
		// non-numeric reply throws NumberFormatException.
		String result=parseSoapV11("getRange",para,30000);
		return Integer.parseInt(result);
	}
	/**
	 * 停留统计接口

	 *返回：List<StopBean> 
	 */
	@Override
	public ArrayList<StopBean> getStop(String imp_tId, String serverHost,String strDate, String endDate)throws SocketTimeoutException, IOException, XmlPullParserException {
		Map<String,Object> para=new HashMap<String,Object>();
		para.put("imp_tId", imp_tId);
		para.put("serverHost", serverHost);
		para.put("strDate", strDate);
		para.put("endDate", endDate);
		String result=parseSoapV11("getStop",para,30000);
		JSONArray ja=JSONObject.parseArray(result);
		ArrayList<StopBean> sts= new ArrayList<StopBean>();
		// Any failure while converting elements makes the method return null.
		try {
			for (Object object : ja) {
				StopBean sb=JSONObject.parseObject(object.toString(),StopBean.class);
				sts.add(sb);
			}
		} catch (Exception e) {	
			e.printStackTrace();
			return null;
		}
		// No stops gives null, never an empty list; otherwise the list is sorted with
		// StopBeanComparator.
		if(sts.size()==0){sts=null;}
		else{
			Collections.sort(sts, new StopBeanComparator());
		}
		return sts;
	}

	
	/**
	 * 报警统计接口
	 * *返回：List<WarmBean>
	 */
	@Override
	public Object getWarn(Object imp_tId, String serverHost,String strDate, String endDate,String WarnType)throws SocketTimeoutException, IOException, XmlPullParserException, OutOfMemoryError {
		// WarnType must be numeric, or Integer.parseInt throws NumberFormatException before any
		// request is sent.
		Object temp = getWarn4(imp_tId, serverHost, strDate, endDate, Integer.parseInt(WarnType));
		printLog(temp);
		System.gc();
		// Keeps list or string results as they are and turns anything else, including null, into
		// null.
		if(temp instanceof List){
			temp= (Collection<?>) temp;
		}else if(temp instanceof String){
		}else{
			temp=null;
		}
		return temp;
	}


	/**
	 * 报警统计接口
	 * *返回：List<WarmBean>

	 */
	public Object getWarn4(Object imp_tId, String serverHost,String strDate, String endDate,int WarnType)
			throws SocketTimeoutException, IOException, XmlPullParserException,OutOfMemoryError {

		Map<String,Object> para=new HashMap<String,Object>();
		para.put("imp_tId", imp_tId);
		para.put("serverHost", serverHost);
		para.put("strDate", strDate);
		para.put("endDate", endDate);
		para.put("WarnType", WarnType);
		String result=parseSoapV11("getWarn",para,30000);
		JSONArray ja=JSONObject.parseArray(result);
		ArrayList<WarmBean> sts= new ArrayList<WarmBean>();
		// As in getStop, a conversion failure returns null, and an empty result also becomes null,
		// but the warnings stay in reply order.
		try {
			for (Object object : ja) {
				WarmBean sb=JSONObject.parseObject(object.toString(),WarmBean.class);
				sts.add(sb);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if(sts.size()==0){sts=null;}
		return sts;
	}
	   
	   /**
	    * 油耗 里程统计接口
	    *参数：TerminalID=终端号,strDate=开始日期,endDate=结束日期
	    *返回：List<MileageFuelBean>
	    */
	   @Override
	   public List<MileageFuelBean> getFuelamountAndMileage(String TerminalID, String strDate,String endDate,String ServerHost,String ele,String speed) throws IOException, XmlPullParserException {
			HashMap<String,Object> para = new HashMap<String,Object>();
			para.put("TerminalID", TerminalID);
			para.put("strDate", strDate);
			para.put("endDate", endDate);
			String result = parseSoapV11("getFuelamountAndMileage", para, 10000);
			printLog("getFuelamountAndMileage:" + result);
			List<MileageFuelBean> mfs = new ArrayList<MileageFuelBean>();
			// Unlike the other parsers, a one-character reply is still parsed as JSON.
			if (result.length() >= 1) {
				JSONArray ja=JSONArray.parseArray(result);
				int size=ja.size();
				for (int i = 0; i < size; i++) {
					MileageFuelBean mileageF = JSONObject.parseObject(ja.getString(i), MileageFuelBean.class);
					mfs.add(mileageF);
				}
			}
			return mfs;
		}

	@Override
	public boolean UpdateCarPwd(String carID, String oldPwd, String newPwd)
			throws IOException, XmlPullParserException {
		  HashMap<String, Object> para = new HashMap<String, Object>();
		  para.put("carID", carID);
		  para.put("oldPwd", oldPwd);
		  para.put("newPwd", newPwd);
		  String result = parseSoapV11("UpdateCarPwd", para, 8000);
		  // Success only when the reply is longer than one character and ends with true, so an
		  // empty reply from a missing response reads as false.
		  return (result.length() > 1 && result.endsWith("true")) ? true : false;


	}
	/**
	 * 更换AppPID
	 * @param Cid
	 * @param pwd
	 * @param newPid
	 * @return 操作是否成功
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	@Override
	public boolean UpdateCarAdPID(String Cid, String pwd, String newPid)throws IOException, XmlPullParserException {
    	 	HashMap<String, Object> para=new HashMap<String, Object>();
    	 	para.put("Cid", Cid);
    	 	para.put("pwd", pwd);
    	 	para.put("newPid", newPid);
    	 	
    	    String result=parseSoapV11("UpdateCarAdPID", para, 10000);
    	    // Same success test as UpdateCarPwd: a reply longer than one character that ends with
    	    // true.
    	    return (result.length()>1&&result.endsWith("true"))?true:false;
    }

	/**
	 * 登陆获取的类 为UserBean
	 */
	@Override
	public UserBean getLoginUser(String username, String pwd) throws IOException, XmlPullParserException, SocketTimeoutException,
			UserLoadException, JSONException {
		HashMap<String, Object> para=new HashMap<String, Object>();
		para.put("userName", username);
		para.put("pwd", pwd);
		String result=parseSoapV11("getLoginUser", para, 10000);
		printLog(result);
		// The exact error text from the service becomes a UserLoadException; any other reply
		// longer than one character must be a JSON array, or fastjson throws.
		if(result.length()>1){
			if(result.equals("密码错误"))
				throw new UserLoadException(result);
			JSONArray ja=JSON.parseArray(result);
			if(ja.size()>0){
				// Only the first array element is used; the typed credentials and local endpoint
				// index overwrite whatever the reply held for them.
				UserBean bean=JSON.parseObject(ja.getString(0),UserBean.class);
				bean.setUserName(username);
				bean.setPassword(pwd);
				// getUrlIndex gives -1 when the endpoint is not listed in URL_LOAD.
				bean.setUrlIndex(getUrlIndex());
				bean.setCurrentCarIndex(0);
				bean.setUserType(UserBean.UserType.carMulti);
				printLog(bean.getCarMsg());
				return bean;
			}
		}
		return null;
	}

	@Override
	public UserBean getLoginCar(String carno, String pass)throws IOException, XmlPullParserException, SocketTimeoutException, UserLoadException {
		HashMap<String, Object> params=new HashMap<String, Object>();
		params.put("carNo", carno);
		params.put("pwd", pass);
		printLog("serverurl:"+SERVICE_URL);
		printLog("params:carNo="+carno);
		String result=parseSoapV11("getLoginCar", params, 10000);
		printLog("getLoginCar:"+result);
		if(result.length()>1){
			if(result.equals("禁止登录"))
				throw new UserLoadException(result);
			JSONArray ja=JSON.parseArray(result);
			if(ja.size()>0){
				// A car login yields one CarBean, wrapped in a single-item list so the bean has
				// the same shape as a multi-car user with current index 0.
				CarBean cb =JSON.parseObject(ja.getString(0), CarBean.class);
				UserBean bean=new UserBean(carno,pass);
				bean.setUrlIndex(getUrlIndex());
				//顺带修改类型
				bean.setUserType(UserBean.UserType.carSingal);
				List<CarBean> CarMsg=new ArrayList<CarBean>();
				CarMsg.add(cb);
				bean.setCarMsg(CarMsg);
				bean.setCurrentCarIndex(0);
				printLog(CarMsg);
				return bean;
			}
		}
		return null;
}
	/**
	 * Linear search of URL_LOAD for the current endpoint; returns -1 when nothing matches, as
	 * after getInstance(String) with an unlisted URL.
	 */
	private int getUrlIndex() {
		int size=URL_LOAD.length,j=0;
		for (;j<size;j++) {
			if(URL_LOAD[j].equals(SERVICE_URL))
				return j;
		}
		return -1;
	}

	/**多媒体列表接口
	 *参数：TerminalID=终端号
	 *返回：List<MediaBeanList>
	 */
	@Override
	public List<MediaBeanList> getMultiMediaList(String TerminalID, String strDate, String endDate, String ServerHost)
			throws IOException, XmlPullParserException, SocketTimeoutException {
		HashMap<String,Object> para=new HashMap<String,Object>();
		para.put("TerminalID", TerminalID);
		para.put("strDate", strDate);
		// MMType is always sent as 1.
		para.put("MMType", "1");
		para.put("endDate", endDate);
		printLog("getMultiMedia:"+para);
		String result=parseSoapV11("getMultiMedia",para,10000);
		List<MediaBeanList> mbs = new ArrayList<MediaBeanList>();
		if(result!=null){
			JSONArray ja = JSONArray.parseArray(result);
			// A null parse result counts as zero items.
			int size = ja == null ? 0 : ja.size();
			printLog("Size:"+size);
			for (int i = 0; i < size; i++) {
				MediaBeanList parseObject = JSON.parseObject(ja.getString(i), MediaBeanList.class);
				printLog(parseObject);
				mbs.add(parseObject);
			}
			return mbs;
		}
		return mbs;

	}

	@Override
	public CarStaticBean getVehicleInfo(String TerminalID)
			throws IOException, XmlPullParserException, SocketTimeoutException {
		HashMap<String,Object> para=new HashMap<String,Object>();
		para.put("TerminalID", TerminalID);
		String result=parseSoapV11("getVehicleInfo",para,10000);
		printLog(result);
		// This reply is one JSON object, not an array as in the other methods.
		return (result!=null)?JSONObject.parseObject(result,CarStaticBean.class):null;
	}

	@Override
	public GpsBean getLastGps(String imp_tId, String serverHost) throws IOException, XmlPullParserException {
		HashMap<String,Object> para = new HashMap<String,Object>();
		para.put("imp_tId", imp_tId);
		para.put("serverHost", serverHost);
		// Uses the shortest timeout here, 5000 ms.
		String result=parseSoapV11("getLastGps",para, 5000);

		printLog("result:"+result);
		List<GpsBean> as = new ArrayList<GpsBean>();
		//过滤长度不大于1的结果
		if (result.length() > 1) {
			// A parse error or a reply that is not a JSON array is swallowed and gives null.
			try {
				JSONArray ja = (JSONArray) JSON.parse(result);
				// Only the first element is returned; an empty array gives null.
				if (ja.size() > 0) {
					GpsBean gpsBean = JSON.parseObject(ja.getString(0), GpsBean.class);
					return gpsBean;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

}
