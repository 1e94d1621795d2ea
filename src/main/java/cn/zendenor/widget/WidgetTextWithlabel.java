/*
 * A labelled field that shows a date or a time, which the user edits through a picker dialog. The
 * constructor inflates the layout, reads the label, text and dt_type attributes, puts the click
 * handler on the inflated root, and fills the text with the current date or time. A click parses
 * the shown text into the shared array t and opens a picker seeded from it. On confirmation the
 * formatted choice is written back and the listener given to setOnClickListener is called.
 */
package cn.zendenor.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.java.DateUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * LinearLayout with a label and a date or time text that opens a picker on click.
 */
public class WidgetTextWithlabel extends LinearLayout {

	
	Context context;
	private View rootView;
	private OnClickListener listener;
	TextView label;
	TextView text;
	int type=0;
	
	public WidgetTextWithlabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		initValues(context,attrs);
		initListener(context);
		// setText(null) runs last because it reads type, which initValues sets; it replaces any
		// text from the attributes with the current date or time.
		this.setText(null);
	}
	
	/**
	 * if date has get <br>
	 * ex [HH:mm]<br>
	 * ex [yyyy-MM-dd]
	 * @return
	 */
	public String getCheckText(){
		// Text of one character or less counts as empty and yields null.
		if(this.text.getText()!=null&&this.text.getText().length()>1){
			return this.text.getText().toString();
		}
		return null;
	}
	
	
	
	/**
	 * get label TextView
	 * @return
	 */
	public TextView getLabelTextView(){
		return label;
	}
	
	/**
	 * get text TextView
	 * @return
	 */
	public TextView getTextTextView(){
		return text;
	}
	
	
	private void initListener(Context context) {
		rootView.setOnClickListener(new InitOnclickListner());
	}

	class InitOnclickListner implements OnClickListener{

		/**
		 * The callbacks and t live as long as this listener, so numbers parsed on one click stay
		 * in t for any part that later text does not supply.
		 */
		MyOnDateSetListener myOnDateSetListener=new MyOnDateSetListener();
		MyOnTimeSetListener myOnTimeSetListener=new MyOnTimeSetListener();
		CancelOnClickListener cancelOnClickListener=new CancelOnClickListener();
		AlertDialog ad;
		int[] t=new int[3];
		
//		EX time:[HH:mm]
//		EX date:[yyyy-MM-dd]
		private void getDateTextValue(){
			String value=(String) text.getText();
			if(value!=null){
				String[] st=value.split("-");
				for (int i = 0; i < st.length; i++) {
					try {
						// Date parts are stored in year, month, day order, with the month still
						// 1-based; a part that fails to parse keeps its previous value.
						t[i]=Integer.parseInt(st[i]);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
			}
		}

		private void getTimeTextValue(){
			String value=(String) text.getText();
			if(value!=null){
				String[] st=value.split(":");
				for (int i = 0; i < st.length; i++) {
					try {
						// For "08:30" this gives t[0]=8 and t[1]=30 and leaves t[2] untouched.
						t[i]=Integer.parseInt(st[i]);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
			}
		}
		@Override
		public void onClick(View v) {
			if(type==0){
				getDateTextValue();
				// DatePickerDialog takes a 0-based month, hence t[1]-1.
				ad=new DatePickerDialog(context, myOnDateSetListener, t[0],t[1]-1, t[2]);
			}else{
				getTimeTextValue();
				ad=new TimePickerDialog(context, myOnTimeSetListener, t[0],t[1],true);
			}
			// The negative button gets the platform cancel label and a no-op listener; the dialog
			// closes by itself when one of its buttons is pressed.
			ad.setButton2(context.getText(android.R.string.cancel), cancelOnClickListener);
			ad.show();
			
		}
		
		class CancelOnClickListener implements DialogInterface.OnClickListener{

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}
		
		
		class MyOnDateSetListener implements DatePickerDialog.OnDateSetListener{

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				
				Calendar calendar = Calendar.getInstance();
				int tYear=calendar.get(Calendar.YEAR);
		        int tMonth=calendar.get(Calendar.MONTH);
		        int tDay=calendar.get(Calendar.DAY_OF_MONTH);
		        printLog(tYear + "" + "-" + tMonth + "-" + tDay );
		        
		        // Both values are in seconds: now for today, and midnight of the picked day for
		        // the target. Any earlier day, or today itself, passes, and only a later day is
		        // rejected.
		        Long todayDate = DateUtils.getTimeSecondByDate(calendar.getTime());
		        Long targetDate = DateUtils.getTimeSecondByDateString(year
						+ "-" + (monthOfYear + 1) + "-" + dayOfMonth+" 00:00:00");
		        
		        printLog(todayDate + "-->" + targetDate );
		        // a date after today is replaced by today
		        if(todayDate < targetDate){
					LogToastUtils.printToast(context, "查询日期不能大于当前日期");
					year=tYear;
					monthOfYear=tMonth;
					dayOfMonth=tDay;
				}
		        
		        // monthOfYear is 0-based, so monthOfYear 2 with day 5 gives the suffix -03-05.
		        String month = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1)
						: (monthOfYear + 1) + "";
				String s = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
				text.setText(year + "-" + month + "-" + s);
				doListner();
			}
		}

		
		class MyOnTimeSetListener implements TimePickerDialog.OnTimeSetListener{

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Pads both fields to two digits, so hour 8 and minute 5 give "08:05".
				text.setText((hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":"
						+ (minute < 10 ? "0"+minute : minute));
				doListner();
			}
		}
		/**
		 * Reports the change to the listener stored by setOnClickListener, with the whole widget
		 * as the source; nothing happens if no listener was set.
		 */
		private void doListner(){
			if(listener!=null){
				listener.onClick(WidgetTextWithlabel.this);
			}
		}
	}
	
	
	
	private void initValues(Context context,AttributeSet attrs) {
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.TextViewWithlabel);
		String str_label;
		String str_text;
		// dt_type: 0 for date, anything else for time.
		str_label=a.getString(R.styleable.TextViewWithlabel_label);
		str_text=a.getString(R.styleable.TextViewWithlabel_text);
		this.type=a.getInt(R.styleable.TextViewWithlabel_dt_type, 0);
		a.recycle();
		this.setText(str_label,str_text);
		// The stored context is read later by the click handler to build dialogs and by the date
		// callback to show its toast.
		this.context=context;
	}

	private void initViews(Context context) {
		
		rootView = LayoutInflater.from(context).inflate(R.layout.widge_text_label, null);
		this.label=(TextView) rootView.findViewById(R.id.widget_label);
		this.text=(TextView) rootView.findViewById(R.id.widget_text);
		addView(rootView);
	}

	/**
	 * Overridden so the listener is not attached to the view: clicks on the inflated root open the
	 * picker, and this listener hears only about a chosen value.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.listener=l;
	}
	public void setText(String str_text){
		// A null or empty string falls back to the current date as yyyy-MM-dd or the current time
		// as HH:mm, chosen by type.
		if(str_text!=null&&str_text.length()>=1){
			this.text.setText(str_text);
		}else{
			if(type==0){
				Date date    = new Date(System.currentTimeMillis());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				this.text.setText(sdf.format(date));
			}else{
				Date date    = new Date(System.currentTimeMillis());
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				this.text.setText(sdf.format(date));
			}
		}
	}
	public void setText(String str_label,String str_text){
		this.label.setText(str_label);
		this.text.setText(str_text);
	}
	
	private void printLog(String string) {
		LogToastUtils.printLog("WidgetTextWithlabel", string);
	}


}
