/*
 * Builds the date and time pickers shown before a summary query, checks the chosen values, and
 * passes them on as strings. Each show method inflates a layout, stores its picker widgets in the
 * shared static fields, and installs submit handlers that read those fields when the user
 * confirms. Checks compare the date and time strings as text, which follows time order only while
 * every string has the same fixed-width layout; checkDateTime reports just the first rule that
 * fails. Results go to an OnDateDialogClickInterface callback or, for the fuel dialog, straight
 * into a SummaryOilRangeAsyncTask.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FragmentSummary;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.PhoneInfo;
import cn.zendenor.car.utils.android.SummaryOilRangeAsyncTask;
import cn.zendenor.car.utils.java.DateUtils;
import cn.zendenor.widget.WidgetTextWithlabel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 汇总查询用的日期时间选择对话框
 *
 */
public class SummaryDialog implements Serializable {

	/**
	 * Every show method reassigns these, and the handlers read them when clicked, so they always
	 * refer to the widgets of the most recently built dialog.
	 */
	private static WidgetTextWithlabel startDate;
	private static WidgetTextWithlabel startTime;
	private static WidgetTextWithlabel endDate;
	private static WidgetTextWithlabel endTime;

	/**
	 * Returns true when the picked day is before today's midnight and false when it is later, so
	 * callers treat false as a date in the future.
	 */
	private static boolean checkDate(WidgetTextWithlabel date) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
				.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// A text that does not parse, such as an empty one, throws ParseException to the caller
		// instead of returning.
		Date parsedDate = DateUtils.getSDF_YMD().parse(date.getCheckText());
		Calendar c2 = Calendar.getInstance();
		c2.setTime(parsedDate);
		return c.after(c2);
	}

	/**
	 * 校验日期和时间
	 *
	 * @param context
	 * @param startDate
	 * @param endDate
	 * @param startTime
	 * @param endTime
	 *
	 * @return false验证通过，true验证没通过
	 */
	public static boolean checkDateTime (ActivityMain context, String startDate, String endDate, String startTime, String endTime) {

		// Callers append seconds to the times so that these joined strings line up with the "now"
		// string built below and compare position by position.
		String startDateTime = startDate + " " + startTime;
		String endDateTime = endDate + " " + endTime;

		Date date = new Date();
		String strDateNow = DateUtils.getSDF_YMD().format(date);
		String strDateTimeNow = DateUtils.getSDF_YMDHMS().format(date);

		// Dates are checked first, then full date-times, each against the other end and against
		// now; the first failure shows its toast and returns true. Example on one date: start
		// "10:30:00" and end "10:15:00" give a start string that sorts after the end, so the
		// start-after-end toast is shown.
		if (startDate.compareTo(endDate) > 0) {
			printToast(context, "开始日期不能大于结束日期");
		} else if(startDate.compareTo(strDateNow) > 0) {
			printToast(context, "开始日期不能大于当前日期");
		} else if(endDate.compareTo(strDateNow) > 0) {
			printToast(context, "结束日期不能大于当前日期");
		} else if (startDateTime.compareTo(endDateTime) > 0) {
			printToast(context, "开始时间不能大于结束时间");
		} else if(startDateTime.compareTo(strDateTimeNow) > 0) {
			printToast(context, "开始时间不能大于当前时间");
		} else if(endDateTime.compareTo(strDateTimeNow) > 0) {
			printToast(context, "结束时间不能大于当前时间");
		} else {
			// The only path that returns false, meaning every check passed.
			return false;
		}
		return true;
	}

	/**
	 * 判断输入框中是否有内容
	 * 
	 * @param et
	 * @return true 无内容 false 有内容
	 */
	protected static boolean checkEdit(EditText et) {

		// Only a completely empty field counts as missing; whitespace counts as content.
		if (et.getEditableText().toString().length() < 1) {
			return true;
		}

		return false;
	}

	/**
	 * 所选日期时间晚于当前时间时提示并清空时间
	 * 
	 * @param context
	 * @param date
	 * @param time
	 * @param errorMsg
	 */
	private static void checkOnClickTime(Activity context, WidgetTextWithlabel date, WidgetTextWithlabel time, String errorMsg) {
		// Joins the shown date and time and adds ":00" seconds. Example: picking "23:59" on
		// today's date before midnight parses to a later instant than now, so the toast is shown
		// and the time is cleared.
		String tarDateTime = date.getTextTextView().getText() + " " + time.getTextTextView().getText() + ":00";
		printLog("验证选择时间-->" + tarDateTime);
		try {
			Date tarDate = DateUtils.getSDF_YMDHMS().parse(tarDateTime);

			printLog("验证选择时间-->" + tarDate);

			if(tarDate.after(new Date())) {
				LogToastUtils.printToast(context, errorMsg);
				time.setText(null);
			}
		}catch(ParseException e) {
			e.printStackTrace();
		}
	}
	
	private static void printLog(String msg) {
		LogToastUtils.printLog("SummaryWSRDialog", msg);
	}
	
	private static void printToast(Activity context, String message) {
		LogToastUtils.printToast(context, message);
		
	}

	/**
	 * 开始日期和结束日期
	 * 
	 */
	public static void showDatese (String strTitle
			, final ActivityMain context
			, final OnDateDialogClickInterface dateClick
			) {
		// Asks for a date range only; the handler reads the two date widgets and sends null times.
		View subRoot = LayoutInflater.from(context).inflate(R.layout.summary_dialog_date_se, null);
		
		startDate = (WidgetTextWithlabel) subRoot.findViewById(R.id.summary_dialog_datese_startdate);
		endDate = (WidgetTextWithlabel) subRoot.findViewById(R.id.summary_dialog_datese_enddate);
		
		DialogUtils.getViewDialog(
				context
				, subRoot
				, strTitle
				, null
				, "确定"
				, "取消"
				, new DialogUtils.DialogUtilsClickListener() {

					@Override
					public void onCancelClick() {
						
					}

					@Override
					public boolean onSubmitClick(View v) {
						String startDateStr = startDate.getCheckText();
						String endDateStr = endDate.getCheckText();
						// No times here: an empty time sorts before every time of its day, so only
						// the dates are weighed against each other and against now.
						if(checkDateTime(context, startDateStr, endDateStr, "", "")){
							return false;
						}
						if(dateClick != null) {
							// findType is always 0 from this dialog.
							dateClick.onSubmit(startDateStr, null, endDateStr, null, 0);
							return true;
						}
						// Without a callback this still returns false even though every check
						// passed.
						return false;
					}

					@Override
					public boolean onTitleButtonClick(
							View v) {
						return false;
					}
				}
			);
	}

	/**
	 * 开始日期 开始时间和结束时间
	 * 
	 */
	public static void showDatesTimese (String strTitle
			, final ActivityMain context
			, final OnDateDialogClickInterface dateClick
			) {
		// One date serves as both start and end, so only the two times of that day are chosen.
		View subRoot = LayoutInflater.from(context).inflate(R.layout.summary_dialog_date_s_time_se, null);
		
		startDate = (WidgetTextWithlabel) subRoot.findViewById(R.id.summary_dialog_datese_startdate);
		startTime = (WidgetTextWithlabel) subRoot.findViewById(R.id.summary_dialog_datese_enddate);
		endTime = (WidgetTextWithlabel) subRoot.findViewById(R.id.summary_dialog_dstse_endtime);
		
		// The start time begins at midnight.
		startTime.setText("00:00");
		
		DialogUtils.getViewDialog(
				context
				, subRoot
				, strTitle
				, null
				, "确定"
				, "取消"
				, new DialogUtils.DialogUtilsClickListener() {

					@Override
					public void onCancelClick() {
						
					}

					@Override
					public boolean onSubmitClick(View v) {
						String startDateStr = startDate.getCheckText();
						// The end is padded to ":59" so that its whole minute is covered; it is
						// checked against now from the minute's start, so the current minute can
						// be picked.
						String startTimeStr = startTime.getCheckText() + ":00";
						String endTimeStr = endTime.getCheckText() + ":59";
						// Passing the start date twice makes the date-order check pass, so only
						// the time order and the checks against now can fail.
						if(checkDateTime(context, startDateStr, startDateStr, startTimeStr, endTime.getCheckText() + ":00")) {
							return false;
						}
						if(dateClick != null) {
							dateClick.onSubmit(startDateStr, startTimeStr, startDateStr, endTimeStr, 0);
							return true;
						}
						return false;
					}

					@Override
					public boolean onTitleButtonClick(View v) {
						return false;
					}
				});
	}
	
	/**
	 * 耗油
	 * @param strTitle
	 * @param context
	 * @param cb
	 */
	public static void showOil (String strTitle
			, final ActivityMain context
			, final CarBean cb
			) {
		// Same date and time picking as showDatesTimese, plus two text fields that are both
		// required before the fuel query starts.
		View subRoot = LayoutInflater.from(context).inflate(R.layout.summary_dialog_oil, null);
		
		startDate = (WidgetTextWithlabel) subRoot.findViewById(R.id.summary_dialog_datese_startdate);
		startTime = (WidgetTextWithlabel) subRoot.findViewById(R.id.summary_dialog_datese_enddate);
		endTime = (WidgetTextWithlabel) subRoot.findViewById(R.id.summary_dialog_dstse_endtime);
		
		startTime.setText("00:00");
		
		final EditText eleEt = (EditText) subRoot.findViewById(R.id.summary_dialog_oil_et1);
		final EditText speedEt = (EditText) subRoot.findViewById(R.id.summary_dialog_oil_et2);

		DialogUtils.getViewDialog(
				context
				, subRoot
				, strTitle
				, null
				, "确定"
				, "取消"
				, new DialogUtils.DialogUtilsClickListener() {

					@Override
					public void onCancelClick() {
						
					}

					@Override
					public boolean onSubmitClick(View v) {
						String startDateStr = startDate.getCheckText();
						String startTimeStr = startTime.getCheckText() + ":00";
						// As in showDatesTimese: the end covers its whole minute.
						String endTimeStr = endTime.getCheckText() + ":59";
						
						if(checkDateTime(context, startDateStr, startDateStr, startTimeStr, endTime.getCheckText() + ":00")) {
							return false;
						}
						
						// Runs only after the time checks pass, so a time error is reported before
						// missing text.
						if(checkEdit(eleEt) || checkEdit(speedEt)) {
							printToast(context, "信息不完整");
							return false;
						}
						
						// The two texts go to the task as entered, without conversion; the handler
						// returns true as soon as the task has been started.
						new SummaryOilRangeAsyncTask(
								context
								, cb
								, startDateStr, startTimeStr
								, startDateStr, endTimeStr
								, eleEt.getEditableText().toString(), speedEt.getEditableText().toString()).execute();
						
						return true;
					}

					@Override
					public boolean onTitleButtonClick(View v) {
						return false;
					}
				});
	}
	
	
	/**
	 * 用于查询开始时间结束时间还有描述字段的方法
	 * 
	 * @param context
	 * @param submitOnclickListner
	 * @param cancelOnclickListner
	 * @param startDateShow
	 * @param startTimeShow
	 * @param endDateShow
	 * @param endTimeShow
	 */
	public static void showWSRDateTimeSelectDialog(
			String strTitle
			, final ActivityMain context
			, final OnDateDialogClickInterface submitOnclickListner
			, final OnDateDialogClickInterface cancelOnclickListner
			, boolean startDateShow
			, boolean startTimeShow
			, boolean endDateShow
			, boolean endTimeShow
			, String str_startDate_label
			, final int findType
			) {
		
		printLog("context:" + context.hashCode());
		
		
		// Builds its own Dialog here instead of using DialogUtils, so the submit and cancel
		// buttons come from this layout.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_datetime_select1,null);
		startDate = (WidgetTextWithlabel) view.findViewById(R.id.dialog_datetime_startdate);
		endDate = (WidgetTextWithlabel) view.findViewById(R.id.dialog_datetime_enddate);
		startTime = (WidgetTextWithlabel) view.findViewById(R.id.dialog_datetime_starttime);
		endTime = (WidgetTextWithlabel) view.findViewById(R.id.summary_dialog_dstse_endtime);
		
		TextView title = (TextView)view.findViewById(R.id.dialog_title);
		title.setText(strTitle);
		
		Button submit = (Button) view.findViewById(R.id.dialog_submit);
		Button cancel = (Button) view.findViewById(R.id.dialog_cancel);

		if(str_startDate_label != null) {
			startDate.getLabelTextView().setText(str_startDate_label);
		}

		// A click on the end date clears it if it lies after today.
		endDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(!checkDate(endDate)) {
						printToast(context, "结束日期不能大于当前日期");
						endDate.setText(null);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		
		startDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(!checkDate(startDate)) {
						printToast(context, "开始日期不能大于当前日期");
						startDate.setText(null);
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// After a valid start date, today's date clears the end time, since "23:59" could
				// still be ahead of now; any earlier day gets "23:59" as its end time.
				Date date = new Date();
		        SimpleDateFormat SDate = new SimpleDateFormat("yyyy-MM-dd");
		        String sDate = SDate.format(date);
		        if(startDate.getTextTextView().getText().equals(sDate)) {
		        	endTime.setText(null);
				}else {
					endTime.getTextTextView().setText("23:59");
				}
			}
		});
		
		// Both time widgets are checked against the start date, the only date these checks use.
		endTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkOnClickTime(context, startDate, endTime, "结束时间不能大于当前时间");
			}
		});
		
		startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkOnClickTime(context, startDate, startTime, "开始时间不能大于当前时间");
			}
		});
		
		
		
		// FindStop presets yesterday, from 00:00 to 23:59. Every other type starts with no end
		// time.
		if(findType == FragmentSummary.Constant.ClickConstant.FindStop) {
			Calendar c = Calendar.getInstance();
    		c.add(Calendar.DAY_OF_MONTH, -1);
    		Date date = c.getTime();
    		String value = DateUtils.getSDF_YMD().format(date);
    		startDate.setText(value);
    		endTime.setText("23:59");
		}else {
			endTime.setText(null);
		}

		// The start time is reset to midnight whatever findType is.
		startTime.setText("00:00");
		
		// Hidden widgets are still read on submit, so their preset or empty text reaches the
		// callback.
		startDate.setVisibility(startDateShow ? View.VISIBLE : View.GONE);
		startTime.setVisibility(startTimeShow ? View.VISIBLE : View.GONE);
		endDate.setVisibility(endDateShow ? View.VISIBLE : View.GONE);
		endTime.setVisibility(endTimeShow ? View.VISIBLE : View.GONE);
		
		final Dialog ad = new Dialog(context, R.style.MyDialog);
		// Closing with the back key dismisses the dialog without running checkCancelClickListener,
		// so onCancel is not called then.
		ad.setCancelable(true);
		View.OnClickListener checkSubmitClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing here compares against now; those checks happen when the date and time
				// widgets are clicked.
				String startDateStr = startDate.getCheckText();
				String startTimeStr = startTime.getCheckText() + ":00";
				String endDateStr = endDate.getCheckText();
				String endTimeStr = endTime.getCheckText() + ":59";
				
				String startDateTime = startDateStr + " " + startTimeStr;
				
				// FindRange compares dates only. Every other type compares times within the start
				// date only, and endDate is not checked.
				switch(findType) {
					case FragmentSummary.Constant.ClickConstant.FindRange:{
						if (startDateStr.compareTo(endDateStr) > 0) {
							printToast(context, "开始日期不能大于结束日期");
							return;
						}
					} break;
					default:{
						// Example: start "08:00" and end "07:30" give a start string that sorts
						// after the end ("07:30:59" after adding seconds), so the toast is shown
						// and the dialog stays open.
						if (startDateTime.compareTo(startDateStr + " " + endTimeStr) > 0) {
							printToast(context, "开始时间不能大于结束时间");
							return;
						}
					} break;
				}
				
				
				if(submitOnclickListner != null) {
					System.gc();
					submitOnclickListner.onSubmit(startDateStr, startTimeStr, endDateStr, endTimeStr, findType);
				}
				// Reached only when the check passes; each failed check returns before this,
				// leaving the dialog open.
				ad.dismiss();
			}
		};
		View.OnClickListener checkCancelClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cancelOnclickListner != null) {
					cancelOnclickListner.onCancel();
				}
				ad.dismiss();
			}
		};
		
		submit.setOnClickListener(checkSubmitClickListener);
		cancel.setOnClickListener(checkCancelClickListener);
		
		// Takes the full screen width minus 10 pixels, with height following the content.
		int width = PhoneInfo.getDisplayMetrics(context).widthPixels;
		ad.setContentView(view, new ViewGroup.LayoutParams(width - 10, ViewGroup.LayoutParams.WRAP_CONTENT));
		ad.setTitle("title");
		
		ad.show();
	}

	/**
	 * onSubmit receives the texts picked above. The times may carry appended seconds (":59" on an
	 * end time), and the caller's findType is passed through unchanged.
	 */
	public interface OnDateDialogClickInterface {
		/**
		 * In the shown code this is called only by the cancel button of
		 * showWSRDateTimeSelectDialog.
		 */
		void onCancel ();
		void onSubmit (String startDate, String startTime, String endDate, String endTime, int findType);
	}

}
