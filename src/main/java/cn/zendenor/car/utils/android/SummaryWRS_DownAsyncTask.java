/*
 * Runs one of three vehicle queries (warnings, range or stops) against the web service for the
 * CarBean's terminal and host, away from the UI thread. The query then either ends in a toast or
 * is stored on the CarBean and shown in the summary result tab. The constructor shows the progress
 * dialog at once and takes the result fragment from ActivityMain. doInBackground picks the service
 * call by findType and turns a timeout or out-of-memory error into a marker string. onPostExecute
 * turns null, empty, marker and over-limit results into toasts, and passes anything else to
 * doListMap.
 */
package cn.zendenor.car.utils.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.WarmBean;
import cn.zendenor.car.bean.WarmBeanUtils;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FragmentSummary;
import cn.zendenor.car.components.FragmentSummaryResult;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.java.DateUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 *	查询wrs信息
 */
public class SummaryWRS_DownAsyncTask extends AsyncTask<Void, Void, Object> {

    private ActivityMain context;
    private FragmentSummaryResult fragment;
    ProgressDialog pd;
    CarBean cb;
    String startDate;
    String endDate;
    String startTime;
    String endTime;
    private int findType;
    Handler handler;
    
    public SummaryWRS_DownAsyncTask(ActivityMain context, CarBean cb, String strDate, String startTime, String endDate, 
    		String endTime, int findtype) {
    	this.context = context;
    	// Taken once here and used later by the delayed update in doListMap.
    	fragment = context.getFragmentWRSList();
    	// ProgressDialog.show displays the dialog immediately, before execute() runs;
    	// setCancelable lets the back key close it while the query is still running.
    	pd = ProgressDialog.show(context, "", "加载中...");
    	pd.setCancelable(true);
    	this.cb = cb;
    	this.startDate = strDate;
    	this.endDate = endDate;
    	this.startTime = startTime;
    	this.endTime = endTime;
    	this.findType = findtype;
    	// The no-argument Handler binds to the Looper of the thread that constructs the task, so
    	// every toast and the fragment update are posted to that thread.
    	handler = new Handler();
	}
    
	@Override
	protected Object doInBackground(Void... params) {
		
		Object result = null;
		printLog("findtype:" + findType);
		try {
			String terminalID = cb.getTerminalID();
			String serverHost = cb.getPHHost();
			switch (findType) {
			case FragmentSummary.Constant.ClickConstant.FindWarm:
				// Both bounds use startDate, one with startTime and one with endTime, so the
				// warning query always covers a single day; endDate is not used here.
				result = WebServiceUtils.getInstance().getWarn(terminalID, serverHost, 
						new StringBuilder(String.valueOf(startDate)).append(" ").append(startTime).toString(), 
						new StringBuilder(String.valueOf(startDate)).append(" ").append(endTime).toString(), "-1");
				break;
			case FragmentSummary.Constant.ClickConstant.FindRange:
				// Range is the only query that spans two dates; when DateUtils.checkDay rejects
				// the 30-day span, no service call is made and the marker string is returned
				// instead.
				if(!DateUtils.checkDay(startDate, endDate, 30)){
					result = "OverDayLimit";
					break;
				}
				result = WebServiceUtils.getInstance().getRange(terminalID, serverHost,
						startDate, endDate);
				printLog("Range-->" + result);
				break;
			case FragmentSummary.Constant.ClickConstant.FindStop:
				// Like the warning query, both stop-query bounds are built on startDate.
				result = WebServiceUtils.getInstance().getStop(terminalID, serverHost, 
						new StringBuilder(String.valueOf(startDate)).append(" ").append(startTime).toString(), 
						new StringBuilder(String.valueOf(startDate)).append(" ").append(endTime).toString());
				printLog("Stop-->" + result);
				break;
			default:
				break;
			}
		} catch (SocketTimeoutException e) {
			result = "SocketTimeoutException";
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			result = "OutOfMemoryError";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Casts the result to the shape each query is expected to return. For FindWarm, onPostExecute
	 * has already replaced the raw list with the grouped map, so the Map cast matches.
	 */
	private void doListMap(Object resultObject){
		
		switch (findType) {
		case FragmentSummary.Constant.ClickConstant.FindWarm:
			cb.setWarm((Map<Integer, ArrayList<WarmBean>>) resultObject);
			break;
		case FragmentSummary.Constant.ClickConstant.FindRange:
			cb.setRange((Map) resultObject);
			break;
		case FragmentSummary.Constant.ClickConstant.FindStop:
			cb.setStop((ArrayList) resultObject);
			break;
		default:
			break;
		}
		// The tab switch is requested first; the fragment gets its values 200 ms later through the
		// handler, with the same dates, times and findType used for the query.
		context.setMainTabAndFragment(MainFragmentUtils.FragmentIndex.SummaryResult);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fragment.setValueType(cb, findType, startDate, startTime, endDate, endTime);
			}
		}, 200);
	} 

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Object resultObject) {
		// Dismissed before any branch, so the dialog closes on every outcome, including the early
		// returns.
		pd.dismiss();
		
		if(resultObject == null){
			printLog("resultObject为空");
			printToast("没找到数据");
			return;
		}else{
			// A list result is checked for emptiness first; only the warning query goes on to
			// conversion and the count limit.
			if(resultObject instanceof List){
				List list = (List) resultObject;
				if(list.size() == 0){
					printLog("resultObject列表为空");
					printToast("没找到数据");
					return;
				}else{
					if(findType == FragmentSummary.Constant.ClickConstant.FindWarm){//进行warm转换
						ArrayList<WarmBean> wbs = (ArrayList<WarmBean>) resultObject;
						// The flat warning list is grouped into a map keyed by Integer, and that
						// map, not the list, is what doListMap stores.
						Map<Integer, ArrayList<WarmBean>> alarmWSBeanMap = WarmBeanUtils.getAlarmWSBeanMap(wbs);
						resultObject = alarmWSBeanMap;
						int warmCount = WarmBeanUtils.getWarmCount(alarmWSBeanMap);
						// Both an over-limit count and a zero count stop the flow, so only a
						// grouped result with a count from 1 up to warmMax reaches doListMap.
						if(warmCount > WarmBeanUtils.warmMax){
							printToast("数据超过1500，请缩小查找范围");
							return;
						}
						if(warmCount == 0){
							printLog("要搜索的报警数据空");
							printToast("没找到数据");
							return;
						}

					}
				}
			}else if(resultObject instanceof String){
				// Marker strings are compared by value; a string that matches none of them falls
				// through to doListMap like any other result.
				if("SocketTimeoutException".equals(resultObject)){
					printToast("连接超时");
					return;
				}else if("OverDayLimit".equals(resultObject)){
					printToast("查询天数不能超过30天");
					return;
				}else if("OutOfMemoryError".equals(resultObject)){
					printToast("数据太多，请缩小查找范围");
					return;
				}else if("SuperWarmMax".equals(resultObject)){
					printToast("数据超过1500，请缩小查找范围");
					return;
				}
			}
		}
		
		// Reached only with a non-empty list (already grouped for warnings) or with another
		// non-null object.
		doListMap(resultObject);
		
		super.onPostExecute(resultObject);
	}

	@Override
	protected void onPreExecute() {
		pd.show();
		super.onPreExecute();
	}
	
	private void printLog(String str) {
		LogToastUtils.printLog("DownAsyncTask", str);
	}
	
	/**
	 * Each toast is posted to the handler 100 ms later instead of being shown directly.
	 */
	private void printToast(final String str) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogToastUtils.printToast(context, str);
			}
		}, 100);
	}
	
}
