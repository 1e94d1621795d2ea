/*
 * Opens date and time pickers seeded from a TextView's current text and writes the chosen value
 * back into that TextView. datePick splits the text on '-' and expects year, month and day;
 * timePick splits it on ':' and expects at least hour and minute. Text with fewer parts or
 * non-numeric parts throws before any picker appears.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.zendenor.car.utils.java.NumberUtils;

import java.text.DecimalFormat;

public class GuijiDateSelectDialog {
	
	public static void datePick(Activity context, TextView date){//日期选择控件
		
		String[] t = date.getText().toString().split("-");
		int year = Integer.parseInt(t[0]);
		// DatePickerDialog counts months from zero, so 1 is subtracted here and added back in
		// onDateSet.
		int month = Integer.parseInt(t[1]) - 1;
		int day = Integer.parseInt(t[2]);
		DatePickerDialog dp = new DatePickerDialog(context, 
				new DateSetListener(date), year, month, day);
		dp.show();
	}
	
	/**
	 * type目前起始和截至
	 */
	public static void timePick(Activity context, TextView date, int type){//时间选择控件
		
		String[] t = date.getText().toString().split(":");
		int hour = Integer.parseInt(t[0]);
		int minute = Integer.parseInt(t[1]);
		TimePickerDialog dp = new TimePickerDialog(context, 
				new TimeSetListener(date, type), hour, minute, true);
		dp.show();
	}
	
	static class DateSetListener implements DatePickerDialog.OnDateSetListener {
		
		TextView date;
		public DateSetListener(TextView date) {
			this.date = date;
		}
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			int month = monthOfYear + 1;
			// The month and day are both formatted with NumberUtils.getIntTwo before being joined
			// with '-'.
			DecimalFormat format = NumberUtils.getIntTwo();
			String temp = new StringBuilder(String.valueOf(year)).append("-")
					.append(format.format(month)).append("-")
					.append(format.format(dayOfMonth)).toString();
			
			date.setText(temp);
		}
	}
	
	static class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
		
		TextView date;
		int type;
		public TimeSetListener(TextView date, int type) {
			this.date = date;
			this.type = type;
		}
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			
			DecimalFormat format = NumberUtils.getIntTwo();
			String temp = new StringBuilder(String.valueOf(format.format(hourOfDay))).append(":")
					.append(format.format(minute)).toString();
			
			// Type 2 appends ":00" and type 3 appends ":59", so a picked 14:30 becomes "14:30:00"
			// or "14:30:59". Any other type leaves the TextView unchanged.
			switch (type) {
			case 2://起始
				date.setText(new StringBuilder(temp).append(":00").toString());
				break;
			case 3://结束
				date.setText(new StringBuilder(temp).append(":59").toString());
				break;
			default:
				break;
			}
		}
	}
	
}
