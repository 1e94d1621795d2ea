/*
 * Fetches one car's multimedia list for a date-time range from the web service off the UI thread,
 * then shows it in the summary result fragment. The constructor stores the car and the range,
 * looks up the fragment once and opens a cancelable progress dialog. doInBackground joins each
 * date with its time and calls WebServiceUtils, returning null on any exception. onPostExecute
 * dismisses the dialog; a non-empty result is sorted, stored on the car and handed to the result
 * fragment after the main screen switches to it.
 */
package cn.zendenor.car.utils.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.MediaBeanComparator;
import cn.zendenor.car.bean.MediaBeanList;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FragmentSummary;
import cn.zendenor.car.components.FragmentSummaryResult;
import cn.zendenor.car.soap.WebServiceUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 拉取数据的工具类
 */
public class SummaryMediaAsyncTask extends
		AsyncTask<Void, Void, List<MediaBeanList>> {

	private ActivityMain context;
	ProgressDialog pd;
	CarBean cb;
	String startDate, endDate, startTime, endTime;
	private FragmentSummaryResult fragment;

	public SummaryMediaAsyncTask(ActivityMain context, CarBean cb,
			String strDate, String startTime, String endDate, String endTime) {
		super();
		this.context = context;
		this.fragment = context.getFragmentWRSList();
		// The dialog is already visible once the task is built, so the constructor must run on the
		// UI thread.
		pd = ProgressDialog.show(context, "", "加载中...");
		pd.setCancelable(true);
		this.cb = cb;
		this.startDate = strDate;
		this.endDate = endDate;
		this.startTime = startTime;
		this.endTime = endTime;

	}

	@Override
	protected List<MediaBeanList> doInBackground(Void... params) {
		// Each date and its time are joined with a single space to form the range bounds sent to
		// the service.
		String strDate = startDate + " " + startTime;
		String eDate = endDate + " " + endTime;
		try {
			return WebServiceUtils.getInstance().getMultiMediaList(
					cb.getTerminalID(), strDate, eDate, cb.getPHHost());

		} catch (SocketTimeoutException e) {
			printToast("连接超时");
			e.printStackTrace();

		} catch (IOException e) {
			printToast("IO异常");

			e.printStackTrace();
		} catch (XmlPullParserException e) {
			printToast("XML解析异常");

			e.printStackTrace();
		} catch (Exception e) {
			printToast("下载失败");

			e.printStackTrace();
		}

		// Reached only after one of the handlers above; onPostExecute then reports that no data
		// was found.
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(List<MediaBeanList> resultObject) {
		pd.dismiss();
		// Null and empty results end the same way, and cb keeps whatever media list it had before.
		if (resultObject == null || resultObject.size() < 1) {
			printToast("没找到数据");
			return;
		} else {
			// Sorting with MediaBeanComparator happens before storing, so cb always holds the
			// ordered list.
			Collections.sort(resultObject, new MediaBeanComparator());
			cb.setMbs(resultObject);
			// Switches to tab 7, then fills the fragment with Findmedia 200 ms later. The
			// Handler posts to the thread running onPostExecute, which is the UI thread.
			context.setMainTabAndFragment(MainFragmentUtils.FragmentIndex.SummaryResult);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					fragment.setValueType(cb, FragmentSummary.Constant.ClickConstant.Findmedia, startDate, startTime,
							endDate, endTime);
				}
			}, 200);
			super.onPostExecute(resultObject);
		}

	}

	@Override
	protected void onPreExecute() {
		pd.show();
		super.onPreExecute();
	}

	private void printLog(String string) {
		LogToastUtils.printLog("DownAsyncTask", string);
	}

	private void printToast(String string) {
		LogToastUtils.printToast(context, string);
	}

}
