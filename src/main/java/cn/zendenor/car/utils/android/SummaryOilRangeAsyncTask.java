/*
 * Fetches one car's fuel and mileage records for a date-time range from the web service, passing
 * ele and speed through to it, and shows the statistics in the result fragment. onPreExecute
 * clears the car's stored statistics. doInBackground sorts the records, stores them on the car,
 * wraps them in a MileageFuelBeanUtils also stored on the car, and builds the chart dataset. The
 * task's result is always null, so whether cb holds statistics is the only success signal that
 * onPostExecute reads, which makes cb shared state between the background and UI steps.
 */
package cn.zendenor.car.utils.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.MileageFuelBean;
import cn.zendenor.car.bean.MileageFuelBeanComparator;
import cn.zendenor.car.bean.MileageFuelBeanUtils;
import cn.zendenor.car.chart.utils.AChartUtils;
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
public class SummaryOilRangeAsyncTask extends AsyncTask<Void, Void, Void> {

	private ActivityMain context;
	ProgressDialog pd;
	CarBean cb;
	String startDate, endDate, startTime, endTime;
	String ele;
	String speed;
	private FragmentSummaryResult fragment;

	public SummaryOilRangeAsyncTask(ActivityMain context, CarBean cb,
			String strDate, String startTime, String endDate, String endTime,
			String ele, String speed) {
		super();
		this.context = context;
		this.fragment = context.getFragmentWRSList();
		// The dialog opens during construction, which must happen on the UI thread.
		pd = ProgressDialog.show(context, "", "加载中...");
		pd.setCancelable(true);
		this.cb = cb;
		this.startDate = strDate;
		this.endDate = endDate;
		this.startTime = startTime;
		this.endTime = endTime;
		this.ele = ele;
		this.speed = speed;

	}

	@Override
	protected Void doInBackground(Void... params) {
		String strDate = startDate + " " + startTime;
		String eDate = endDate + " " + endTime;
		try {
			// ele and speed go to the service unchanged; the range bounds are each date and its
			// time joined by one space.
			List<MileageFuelBean> mfs = WebServiceUtils.getInstance()
					.getFuelamountAndMileage(cb.getTerminalID(), strDate, eDate,
							cb.getPHHost(), ele, speed);

			// A null list shows a toast and leaves cb without statistics (onPreExecute dropped
			// those of an earlier query).
			if (mfs == null) {
				printToast("无数据");
				return null;
			} else {
				Collections.sort(mfs, new MileageFuelBeanComparator());
				cb.setMFB(mfs);
				MileageFuelBeanUtils beanUtilsAll = new MileageFuelBeanUtils(
						mfs);
				cb.setMfsu(beanUtilsAll);
				// Overwrites the static AChartUtils.dataset from the background thread, replacing
				// the dataset of any earlier query.
				AChartUtils.dataset = AChartUtils
						.getOilView(beanUtilsAll);
			}

		} catch (SocketTimeoutException e) {
			// Every failure shows a toast and returns null, leaving cb without statistics.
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

		// The outcome travels through cb rather than this return value.
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Void resultObject) {
		pd.dismiss();
		// A null value means the fetch failed or returned null; the toast was already shown in
		// doInBackground, so nothing more is shown here.
		if (cb.getMfsu() == null)
			return;
		// All-zero statistics show a toast and leave the current screen as it is.
		if (cb.getMfsu().getISAllZero()) {
			printToast("没有找到统计数据");
		} else {
			// Switches to tab 7, then fills the fragment with FindOilRange 200 ms later, on the
			// thread running onPostExecute.
			context.setMainTabAndFragment(MainFragmentUtils.FragmentIndex.SummaryResult);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					fragment.setValueType(cb, FragmentSummary.Constant.ClickConstant.FindOilRange, startDate, startTime,
							endDate, endTime);
				}
			}, 200);
			super.onPostExecute(resultObject);
		}

	}

	@Override
	protected void onPreExecute() {
		// The statistics of an earlier query are dropped, so a query that fails or finds nothing
		// is not shown with them.
		cb.setMfsu(null);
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
