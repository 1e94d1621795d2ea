/*
 * Builds the summary tab with five query rows, each wired to a SummaryClick that holds one
 * ClickConstant value. When there is no network, a click only shows a toast; otherwise it opens a
 * SummaryDialog. Three of the date dialogs start an async task with the chosen dates and cb when
 * submitted. cb is refreshed on resume and whenever the current car index changes. activity is set
 * in onResume and visilbeTrue, not in onCreateView, so clicks depend on one of those having run.
 * When the tab becomes visible, the oil and media rows are enabled only while the user's urlIndex
 * is 0 or less.
 */
package cn.zendenor.car.components;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.android.SummaryMediaAsyncTask;
import cn.zendenor.car.utils.android.SummaryWRS_DownAsyncTask;
import cn.zendenor.car.utils.dialog.SummaryDialog;

public class FragmentSummary extends FragmentBase {
	
	/**
	 * Values 9 to 14 are the keys that SummaryClick.onClick switches on.
	 */
	public class Constant
	{
		public class ClickConstant
		{
			public final static int FindWarm = 9;
			public final static int FindRange = 10;
			public final static int FindStop = 11;
			public final static int WarmList = 12;
			/**
			 * 油耗查询
			 */
			public final static int FindOilRange = 13;
			/**
			 * 多媒体查询
			 */
			public final static int Findmedia = 14;
		}
	}
	
	
	/**
	 * 报警最大长度
	 */
	public static final int warmMax = 1500;
	// 汇总
	ActivityMain activity;
	/**
	 * 查询报警
	 */
	public TextView findWarm;
	/**
	 * 查询总行程
	 */
	public TextView findRange;
	/**
	 * 查询终点信息
	 */
	public TextView findStop;
	/**
	 * 汇总类
	 */
	private static FragmentBase fragment = new FragmentSummary();
	private CarBean cb;

	/**
	 * 查询油耗
	 */
	public TextView findOilRange;
	/**
	 * 多媒体查询
	 */
	public TextView findmedia;
	
	/**
	 * Returns the single instance created when the class loads.
	 */
	public static FragmentBase getInstance()
	{
		return fragment;
	}

	private void initCreateViews(View view)
	{
		findWarm=(TextView) view.findViewById(R.id.summary_alarmmessagefind);
		findRange=(TextView) view.findViewById(R.id.summary_runmileage);
		findStop=(TextView) view.findViewById(R.id.summary_stoptimefind);
		findOilRange=(TextView) view.findViewById(R.id.summary_oil_range);
		findmedia=(TextView) view.findViewById(R.id.summary_multimedia);
	}
	
	/**
	 * Each row gets its own SummaryClick, which remembers its constant for onClick.
	 */
	private void initCreateViewsListener()
	{
		findRange.setOnClickListener(new SummaryClick(Constant.ClickConstant.FindRange));
		findStop.setOnClickListener(new SummaryClick(Constant.ClickConstant.FindStop));
		findWarm.setOnClickListener(new SummaryClick(Constant.ClickConstant.FindWarm));
		findOilRange.setOnClickListener(new SummaryClick(Constant.ClickConstant.FindOilRange));
		findmedia.setOnClickListener(new SummaryClick(Constant.ClickConstant.Findmedia));
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Only the views and listeners are set up here; activity stays unset until onResume or
		// visilbeTrue.
		View view = inflater.inflate(R.layout.summary_fragment, null);
		initCreateViews(view);
		initCreateViewsListener();
		return view;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		// activity is set before super.onResume, so any visibility handling in the base class sees
		// it set.
		activity = (ActivityMain) getActivity();
		cb = FHTApplication.user.getCurrentCarBean();

		super.onResume();
	}
	
	

	@Override
	public void onSetUserCurrentIndex()
	{
		// Keeps cb on the current car, so later queries use that car.
		cb = FHTApplication.user.getCurrentCarBean();
		super.onSetUserCurrentIndex();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void printLog(String str)
	{
		Log.d("FragmentSummary", str);
	}

	private void printToast(String string)
	{
		LogToastUtils.printToast(getActivity(), string);
	}

	/**
	 * Only defers to the default Handler.handleMessage.
	 */
	class MoreUsersTcpHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}
	}

	/**
	 * Logs cb.toString(), so cb must already be set. An urlIndex of -1 or 0 enables the oil and
	 * media rows, and 1 or more disables them.
	 */
	private void setGBOnlyEnable() {
		printLog("setGBOnlyEnable cb:" + cb.toString());
		int urlIndex = FHTApplication.user.getUrlIndex();
		if (urlIndex <=0) {
			findOilRange.setEnabled(true);
			findmedia.setEnabled(true);
		} else {
			findOilRange.setEnabled(false);
			findmedia.setEnabled(false);
		}
	}


	@Override
	public void visilbeTrue() {

		// activity is set again before setGBOnlyEnable and any click handling can use it.
		activity = (ActivityMain) getActivity();
		setGBOnlyEnable();
		super.visilbeTrue();
	}

	class SummaryClick implements View.OnClickListener
	{
		int clickConst;
		
		public SummaryClick(int clickConst)
		{
			this.clickConst=clickConst;
		}

		/**
		 * Opens a date and time dialog. On submit, the dates and cb go to SummaryMediaAsyncTask,
		 * but findtype is not passed on.
		 */
		private void findMedia()
		{
			SummaryDialog.showDatesTimese(activity.getResources().getString(R.string.summary_multimedia), activity, new SummaryDialog.OnDateDialogClickInterface()
			{
				@Override
				public void onSubmit(String startDate, String startTime, String endDate, String endTime,int findtype)
				{
					SummaryMediaAsyncTask summaryMediaAsyncTask = new SummaryMediaAsyncTask(activity, cb, startDate, startTime, endDate, endTime);
					summaryMediaAsyncTask.execute();
				}
				
				@Override
				public void onCancel()
				{
				}
			});
		}
		
		/**
		 * Passes cb to the oil dialog itself, so no date callback is needed here.
		 */
		private void findOilRange()
		{
			SummaryDialog.showOil(activity.getResources().getString(R.string.summary_oil_range), activity, cb);
		}
		
		/**
		 * The dialog shows query times and route time type but hides route type and sort, with no
		 * label. On submit, findtype and the dates go to SummaryWRS_DownAsyncTask.
		 */
		public void findRange()
		{
			 SummaryDialog.OnDateDialogClickInterface onDateDialogClickInterface = new SummaryDialog.OnDateDialogClickInterface() {
				
				@Override
				public void onSubmit(String startDate, String startTime,
						String endDate, String endTime, int findtype) {
					SummaryWRS_DownAsyncTask	reportRunRangeAsyncTask =
					new SummaryWRS_DownAsyncTask(activity,cb,startDate, startTime, endDate, endTime, findtype);
					reportRunRangeAsyncTask.execute();
				}
				
				@Override
				public void onCancel() {
					
				}
			};
			boolean visbileQueryTimes = true;
			boolean visbileRouteType = false;
			boolean visbileRouteTimeType = true;
			boolean visbileSortType = false;
			String label = null;
			int ConstWsrs = Constant.ClickConstant.FindRange;
			
			SummaryDialog.showWSRDateTimeSelectDialog(activity.getResources().getString(R.string.summary_findRange),
					activity,
					onDateDialogClickInterface,
					null,
					visbileQueryTimes,
					visbileRouteType,
					visbileRouteTimeType,
					visbileSortType,
					label,
					ConstWsrs);
		}

		/**
		 * Unlike findRange, this dialog shows route type and sort, hides route time type and has a
		 * date label. It passes FindStop as its last argument.
		 */
		public void findStop()
		{
			
			 SummaryDialog.OnDateDialogClickInterface onDateDialogClickInterface = new SummaryDialog.OnDateDialogClickInterface()
			 {
				
				@Override
				public void onSubmit(String startDate, String startTime,
						String endDate, String endTime, int findtype)
				{
					SummaryWRS_DownAsyncTask	reportRunRangeAsyncTask =
					new SummaryWRS_DownAsyncTask(activity,cb,startDate, startTime, endDate, endTime, findtype);
					reportRunRangeAsyncTask.execute();
				}
				
				@Override
				public void onCancel()
				{
					
				}
			};
			boolean visbileQueryTimes = true;
			boolean visbileRouteType = true;
			boolean visbileRouteTimeType = false;
			boolean visbileSortType = true;
			String label = "查询日期";
			int ConstWsrs = Constant.ClickConstant.FindStop;
			
			SummaryDialog.showWSRDateTimeSelectDialog(activity.getResources().getString(R.string.summary_findstop),
					activity,
					onDateDialogClickInterface,
					null,
					visbileQueryTimes,
					visbileRouteType,
					visbileRouteTimeType,
					visbileSortType,
					label,
					ConstWsrs);
		}

		/**
		 * Uses the same dialog flags and label as findStop and differs only in its title and in
		 * passing FindWarm. It uses the same task class on submit.
		 */
		public void findWarm()
		{
			 SummaryDialog.OnDateDialogClickInterface onDateDialogClickInterface = new SummaryDialog.OnDateDialogClickInterface()
			 {
				
				@Override
				public void onSubmit(String startDate, String startTime,
						String endDate, String endTime, int findtype)
				{
					SummaryWRS_DownAsyncTask	reportRunRangeAsyncTask =
					new SummaryWRS_DownAsyncTask(activity,cb,startDate, startTime, endDate, endTime, findtype);
					reportRunRangeAsyncTask.execute();
				}
				
				@Override
				public void onCancel()
				{
					
				}
			};
			boolean visbileQueryTimes = true;
			boolean visbileRouteType = true;
			boolean visbileRouteTimeType = false;
			boolean visbileSortType = true;
			String label = "查询日期";
			int ConstWsrs = Constant.ClickConstant.FindWarm;
			
			SummaryDialog.showWSRDateTimeSelectDialog(activity.getResources().getString(R.string.summary_findwarm),
					activity,
					onDateDialogClickInterface,
					null,
					visbileQueryTimes,
					visbileRouteType,
					visbileRouteTimeType,
					visbileSortType,
					label,ConstWsrs);
		}

		@Override
		public void onClick(View v)
		{
			// The connectivity check runs before any branch, so every row needs a network,
			// including the oil dialog.
			if (!NetUtils.isConnected(activity)) {
				printToast("网络异常");
				return;
			}
			switch (clickConst)
			{
				case Constant.ClickConstant.FindOilRange:
					findOilRange();
					break;
				case Constant.ClickConstant.FindRange:
					findRange();
					break;
				case Constant.ClickConstant.FindStop:
					findStop();
					break;
				case Constant.ClickConstant.FindWarm:
					findWarm();
					break;
				case Constant.ClickConstant.Findmedia:
					findMedia();
					break;
				default:
					break;
			}
		}
		
		
	}

}
