/*
 * Lets the user pick a date and a start and end time, downloads the current car's GPS track for
 * that window, and replays it point by point on a map. On resume it takes the map layer and colors
 * from the activity, then either rebuilds the playback list from points already on the car bean or
 * fills in default times. The search button runs the download on a worker thread, which corrects
 * coordinates in batches, sorts the points and builds a GuiJiPlay. Results, errors and playback
 * progress reach the views only through guijiHandler messages. The seek bar, list taps and
 * play/stop buttons all move the shared play point and redraw the map.
 */
package cn.zendenor.car.components;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.GuijiPlayDataAdapter;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CorrentGpsBeanLatlngThread;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.GpsBeanComparator;
import cn.zendenor.car.bean.LocationCheckUtils;
import cn.zendenor.car.map.amap.AMapDrawUtils;
import cn.zendenor.car.map.amap.AMapLayoutUtils;
import cn.zendenor.car.map.amap.AMapListener;
import cn.zendenor.car.map.amap.AMapSimpleDrawBean;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.android.AbsListViewUtils;
import cn.zendenor.car.utils.android.GuiJiPlay;
import cn.zendenor.car.utils.android.GuiJiPlay.PlayListener;
import cn.zendenor.car.utils.android.GuiJiPlay.State;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.dialog.GuijiDateSelectDialog;
import cn.zendenor.car.utils.java.DateUtils;
import cn.zendenor.widget.MultiDirectionSlidingDrawer;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.xmlpull.v1.XmlPullParserException;

public class FragmentMapsGuiJi extends FragmentBase {

	/**
	 * One shared instance that getInstance hands out, so every caller gets the same fragment and
	 * the same field values.
	 */
	private static FragmentMapsGuiJi fragment = new FragmentMapsGuiJi();
	
	
	/** 主地图界面按钮 **/
	private MultiDirectionSlidingDrawer SlidingDrawer;
	
	/**
	 * Holds the list of downloaded points; initPlayDataList closes it each time the list is
	 * rebuilt.
	 */
	private MultiDirectionSlidingDrawer playDataSlidingDrawer;
	
	private Button findgps;						//搜索
	private TextView date;						//日期
	private Button date_bt;						//日期选择按钮
	private TextView end_time;					//结束时间
	private Button end_time_bt;					//结束时间选择按钮
	private TextView start_time;				//开始时间
	private Button start_time_bt;				//开始时间按钮
	private TextView tvPlaySpeed;				//播放速度
	private TextView tvSpeedFilter;				//查询速度
	
	private RelativeLayout playLayout;				//播放布局
	private ListView playDataList;					//播放数据集合
	private ImageView playStart;					//播放开始按钮
	private ImageView playStop;						//播放停止按钮
	private SeekBar playSeekBar;					//播放滑动条
	
	/**
	 * Created in onStart. The download thread and the playback listener touch the views only by
	 * posting messages here.
	 */
	private Handler guijiHandler;					//轨迹播放消息处理
	private ProgressDialog pd;						//进度框
	
	private ActivityMain activity;
	
	/**
	 * Taken from the logged-in user in visilbeTrue; its gps list is the one list shared by the
	 * adapter, the seek bar and the player.
	 */
	private CarBean cb;								//当前车辆
	
	/** 地图图层控制 **/
 	private AMapLayoutUtils aMapSimpleGuijiLayout;
 	private FHTApplication fht;
 	private AMapListener al;
 	/**
 	 * Read from preferences in visilbeTrue and passed to AMapDrawUtils for every point drawn.
 	 */
 	private int drawType;		//绘制类型,主要是图标显示
 	
 	private TableRow dateRow;
 	private TableRow timeStartRow;
 	private TableRow timeEndRow;
 	
 	/**
 	 * Loaded in resumeValue and used only by setDateFocusBackgroud; they stay 0 until the first
 	 * resume.
 	 */
 	int blue31;
 	int black00;
 	int yellow;
 	int blue_text;
 	
	Spinner playSpeedSelectSpinner;		//选择播放速度
	Spinner downFilterEt;
	
	private GuijiPlayDataAdapter playDataAdapter;
	
	/**
	 * Filter value used by the last successful download. It is saved and restored with the date
	 * strings, so a recreated fragment shows the filter its points were fetched with.
	 */
	private int speedDownedFilter;
	/**
	 * Copied from the text views only on a successful download, and written back to them by
	 * setDateTextViewByString when the car already has points.
	 */
	private String strDate,strStart,strEnd;
	
	/**
	 * Binds every view field; this must run before intCreateListener and initSpinner, which attach
	 * listeners to these views.
	 */
	private void initCreateViews(View root){
		SlidingDrawer = (MultiDirectionSlidingDrawer) root.findViewById(R.id.guiji_slidingdrawer);
		playDataSlidingDrawer = (MultiDirectionSlidingDrawer)root.findViewById(R.id.guiji_data_slidingdrawer);
		findgps = (Button) root.findViewById(R.id.guiji_bt_findgps);
		date = (TextView) root.findViewById(R.id.datetime_date_tv);
		date_bt = (Button) root.findViewById(R.id.datetime_date_bt);
		end_time = (TextView) root.findViewById(R.id.datetime_endtime_tv);
		end_time_bt = (Button) root.findViewById(R.id.datetime_endtime_bt);
		start_time = (TextView) root.findViewById(R.id.datetime_starttime_tv);
		tvPlaySpeed = (TextView)root.findViewById(R.id.fm_more_tv_speedfilter);
		tvSpeedFilter = (TextView)root.findViewById(R.id.fm_more_tv_downloadfilter);
		start_time_bt = (Button) root.findViewById(R.id.datetime_starttime_bt);
		
		playLayout = (RelativeLayout) root.findViewById(R.id.guiji_layout);
		playDataList = (ListView) root.findViewById(R.id.guiji_data);
		playStart = (ImageView) root.findViewById(R.id.guiji_start);
		playStop = (ImageView) root.findViewById(R.id.guiji_stop);
		playSeekBar = (SeekBar) root.findViewById(R.id.guiji_progress_playpoint);
		
		dateRow = (TableRow)root.findViewById(R.id.fm_maps_guiji_tr1);
		timeStartRow = (TableRow)root.findViewById(R.id.fm_maps_guiji_tr2);
		timeEndRow = (TableRow)root.findViewById(R.id.fm_maps_guiji_tr3);
		
		downFilterEt = (Spinner)root.findViewById(R.id.fm_more_ed_downloadfilter);
		playSpeedSelectSpinner = (Spinner)root.findViewById(R.id.fm_more_sp_speedfilter);
	}
	/**
	 * 初始化信息列表,适配器，监听
	 */
	private void initPlayDataList(){
		// Assumes cb has a non-empty gps list. The adapter shares that list, and row 0 is marked
		// as selected before the list is attached.
		playDataAdapter = new GuijiPlayDataAdapter(cb.getGps(), activity);
		setPlayDataListSelection(0,false);
		playDataList.setAdapter(playDataAdapter);
		playDataList.setOnItemClickListener(new PlayDataListItemClick());
		AbsListViewUtils.setAbsListViewHeightBasedOnChildren(playDataList, 1, 5);
		// Closes the data drawer so a freshly built list starts hidden.
		playDataSlidingDrawer.close();
	}
	/**
	 * 初始化播放速度和下载速度过滤下拉框
	 */
	private void initSpinner(){   
        // Set here as well because onCreateView calls this before onResume runs resumeValue.
        this.activity = (ActivityMain)getActivity();
        
        // 一级Spinner :播放速度
        String[] spinnerPlaySpeedString = new String[] { "非常快", "快速", "正常", "比较慢", "非常慢",};
        ArrayAdapter<String> ad1 = new ArrayAdapter<String>(activity,R.layout.guiji_simple_spinner_item_my,spinnerPlaySpeedString); 
        
        ad1.setDropDownViewResource(R.layout.more_simple_spinner_dropdown_item_my);
        
        playSpeedSelectSpinner.setAdapter(ad1); 
        // The stored index 0..4 is also the playback speed; the player interval is (index + 1) *
        // 200 ms, so index 0 gives 200 ms and index 4 gives 1000 ms.
        playSpeedSelectSpinner.setSelection(SharedPreferenceUtils.readGuiJiPlaySpeed(activity),true);
        
        playSpeedSelectSpinner.setOnItemSelectedListener(new MoreOnItemSelectedListener(FragmentMore.Constant.SpinnerConstant.GuiJiPlaySpeed));
        
        MoreOnSpinnerListener playSpeedClick = new MoreOnSpinnerListener(FragmentMore.Constant.SpinnerConstant.GuiJiPlaySpeed);
        
        // The touch listener returns false, so the spinner still opens; tapping the label opens it
        // through performClick.
        playSpeedSelectSpinner.setOnTouchListener(playSpeedClick);
        tvPlaySpeed.setOnClickListener(playSpeedClick);
        // 一下Spinner:下载速度过滤
        String[] spinnerDownLoadSpeedFilterString = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        ArrayAdapter<String> ad3 = new ArrayAdapter<String>(activity,R.layout.guiji_simple_spinner_item_my,spinnerDownLoadSpeedFilterString);
        ad3.setDropDownViewResource(R.layout.more_simple_spinner_dropdown_item_my);
        
        downFilterEt.setAdapter(ad3);
        downFilterEt.setSelection(SharedPreferenceUtils.readGuiJiDownLoadSpeedFilter(activity));
        downFilterEt.setOnItemSelectedListener(new MoreOnItemSelectedListener(FragmentMore.Constant.SpinnerConstant.GuiJiDownFilter));
        MoreOnSpinnerListener downSpeedClick = new MoreOnSpinnerListener(FragmentMore.Constant.SpinnerConstant.GuiJiDownFilter);
        
        downFilterEt.setOnTouchListener(downSpeedClick);
        tvSpeedFilter.setOnClickListener(downSpeedClick);
	}
	
	private void intCreateListener(){
		// One listener per row, shared by the row's text view and its button, so tapping either
		// highlights the row and opens the same picker.
		DateSelectClickListener dateClick = new DateSelectClickListener(Constants.DataSelect.Data);
		DateSelectClickListener timeStartClick = new DateSelectClickListener(Constants.DataSelect.TimeStart);
		DateSelectClickListener timeEndClick = new DateSelectClickListener(Constants.DataSelect.TimeEnd);
		
		date.setOnClickListener(dateClick);
		date_bt.setOnClickListener(dateClick);
		
		start_time.setOnClickListener(timeStartClick);
		start_time_bt.setOnClickListener(timeStartClick);
		
		end_time.setOnClickListener(timeEndClick);
		end_time_bt.setOnClickListener(timeEndClick);
		
		playStart.setOnClickListener(new PlayClickListner(Constants.PlayGuiji.Start));
		playStop.setOnClickListener(new PlayClickListner(Constants.PlayGuiji.Stop));
		playSeekBar.setOnSeekBarChangeListener(new PlaySeekBarChangeListener());
		findgps.setOnClickListener(new GpsDownClickListener());
	}
	public static FragmentBase getInstance(){
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		printLog("onCreate");
		// Values come back only when the fragment is recreated; on a first creation the strings
		// stay null and the filter stays 0.
		if(savedInstanceState != null){
			strDate = savedInstanceState.getString("strDate");
			strStart = savedInstanceState.getString("strStart");
			strEnd = savedInstanceState.getString("strEnd");
			speedDownedFilter = savedInstanceState.getInt("speedDownedFilter");
			printLog("strEnd:"+strEnd);
		}		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			printLog("root==null");
			// Views are inflated without a parent, and every call rebinds the fields and listeners
			// to the new views.
			View root = inflater.inflate(R.layout.guiji_fragment, null);
			initCreateViews(root);
			intCreateListener();
			initSpinner();
		return root; 
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onPause() {
		// Leaving the screen stops playback and clears the map through visilbeFalse.
		visilbeFalse();
		super.onPause();
	}
	@Override
	public void onResume() {
		// resumeValue must come first because visilbeTrue uses the fht, activity and color fields
		// it sets.
		resumeValue();
		visilbeTrue();
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the same four keys that onCreate reads back.
		outState.putString("strDate", strDate);
		outState.putString("strStart", strStart);
		outState.putString("strEnd", strEnd);
		outState.putInt("speedDownedFilter", speedDownedFilter);
	}
	
	
	/**
	 * Moves playback to a chosen 0-based index. Example: the player's point is 10 and the user
	 * picks index 4, so drawings from 5 on are cleared, the point becomes 5, state becomes SEEK
	 * and point 4 is drawn.
	 */
	private void onSeekBarChangeDoMap(int index){
		if(index < play.getPoint()){
			aMapSimpleGuijiLayout.clearMapByGuiJiPoint(index+1);
		}
		play.setPoint(index + 1);
		play.setState(State.SEEK);
		AMapSimpleDrawBean drawBean = AMapDrawUtils.getAMapSimpleDrawBean(cb.getGps().get(index),drawType,index);
		// Every point after the first is drawn only if LocationCheckUtils accepts it against the
		// previous point; the first point is always drawn.
		if (index > 0){
			AMapSimpleDrawBean preDrawBean = AMapDrawUtils.getAMapSimpleDrawBean(cb.getGps().get(index-1),drawType,index-1);
			if (LocationCheckUtils.isValid(preDrawBean, drawBean)) {
				aMapSimpleGuijiLayout.drawSimpleBean(drawBean);
			}else{
				// A rejected point is not drawn, and the play point is set back to it.
				play.setPoint(index);
			}
		}else{
			aMapSimpleGuijiLayout.drawSimpleBean(drawBean);
		}
	}
	
	@Override
	public void onStart() {
		// Built on the main thread in onStart, so messages posted from the download thread are
		// handled on the UI thread.
		guijiHandler = new GuijiHanler();
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	};

	@Override
	protected void printLog(String str) {
		LogToastUtils.printLog("FragmentMapsGuiJi", str);
	}
	
	public void printToast(String string) {
		LogToastUtils.printToast(activity, string);
	}
	
	/**
	 * Re-reads the activity, the application, the shared map layer, the map listener and the
	 * colors on every resume, so each refers to the current activity.
	 */
	private void resumeValue(){
		printLog("resumeValue");
		activity = (ActivityMain)getActivity();
		fht = FHTApplication.getInstance();
		aMapSimpleGuijiLayout = activity.getaMapSimpleLayout();
		al = activity.getAl();
		
		blue31 = activity.getResources().getColor(R.color.blue31);
 		black00 = activity.getResources().getColor(R.color.black00);
 		
 		yellow = activity.getResources().getColor(R.color.yellow);
 		blue_text = activity.getResources().getColor(R.color.blue_01);
	}
	
	/**
	 * The chosen row gets a blue31 background and yellow text, and the other rows get black00 and
	 * blue_text. Default and any unknown type reset all three rows.
	 */
	private void setDateFocusBackgroud(int type){
		switch(type){
		case Constants.DataSelect.Data:
			date_bt.setTextColor(yellow);
			date.setTextColor(yellow);
			dateRow.setBackgroundColor(blue31);
			timeStartRow.setBackgroundColor(black00);
			timeEndRow.setBackgroundColor(black00);
			
			start_time_bt.setTextColor(blue_text);
			start_time.setTextColor(blue_text);
			end_time_bt.setTextColor(blue_text);
			end_time.setTextColor(blue_text);
			break;
		case Constants.DataSelect.TimeStart:
			date_bt.setTextColor(blue_text);
			date.setTextColor(blue_text);
			start_time_bt.setTextColor(yellow);
			timeStartRow.setBackgroundColor(blue31);
			timeEndRow.setBackgroundColor(black00);
			dateRow.setBackgroundColor(black00);
			
			start_time.setTextColor(yellow);
			end_time_bt.setTextColor(blue_text);
			end_time.setTextColor(blue_text);
			break;
		case Constants.DataSelect.TimeEnd:
			date_bt.setTextColor(blue_text);
			date.setTextColor(blue_text);
			start_time_bt.setTextColor(blue_text);
			start_time.setTextColor(blue_text);
			end_time_bt.setTextColor(yellow);
			end_time.setTextColor(yellow);
			timeEndRow.setBackgroundColor(blue31);
			dateRow.setBackgroundColor(black00);
			timeStartRow.setBackgroundColor(black00);
			break;
		// An unknown type falls through into the Default case.
		default:
		case Constants.DataSelect.Default:
			date_bt.setTextColor(blue_text);
			date.setTextColor(blue_text);
			start_time_bt.setTextColor(blue_text);
			start_time.setTextColor(blue_text);
			end_time_bt.setTextColor(blue_text);
			end_time.setTextColor(blue_text);
			timeStartRow.setBackgroundColor(black00);
			dateRow.setBackgroundColor(black00);
			timeEndRow.setBackgroundColor(black00);
			break;
		}
	}
	
	private void setDateStringGuiData(){
		strDate = (String)date.getText();
		strStart = (String)start_time.getText();
		strEnd = (String)end_time.getText();
	}
	
	/**
	 * Restores the date and time strings and the filter spinner after a return. playSpeed set here
	 * is replaced from preferences later in visilbeTrue.
	 */
	private void setDateTextViewByString(){
		date.setText(strDate);
		start_time.setText(strStart);
		end_time.setText(strEnd);
		
		downFilterEt.setSelection(speedDownedFilter);
		playSpeed = speedDownedFilter;
		SharedPreferenceUtils.writeGuiJiDownLoadSpeedFilter(activity, playSpeed);
	}
	/**
	 * 设置路线播放信息列表选中项
	 * @param point 选中项位置
	 * @param isSetListSelection 是否将列表滚动到选中项附近
	 */
	private void setPlayDataListSelection(int point,boolean isSetListSelection){
		playDataAdapter.setSelection(point);
		playDataAdapter.notifyDataSetChanged();
		// Scrolls so the selected row sits two rows below the top. Point 7 scrolls to row 5;
		// points 0 to 2 scroll to row 0.
		if(isSetListSelection){
			int i = 0;
			if(point > 2){
				i = point - 2;
			}
			playDataList.setSelection(i);
		}
	}
	@Override
	public void visilbeFalse() {
		printLog("visilbeFalse");
		// play stays null until the first successful download.
		if(play != null){
			play.setState(State.STOP);
			// Like the stop button: the drawer that playing locked is unlocked again.
			SlidingDrawer.unlock();
			playStart.setImageResource(R.drawable.progress_start);
			playSeekBar.setProgress(0);
		}
		if(aMapSimpleGuijiLayout != null){
			aMapSimpleGuijiLayout.clearMapAndData();
		}
	}
	@Override
	public void visilbeTrue() {
		printLog("visilbeTrue");
		setDateFocusBackgroud(Constants.DataSelect.Default);
		cb = fht.user.getCurrentCarBean();
			// Points already downloaded for this car are shown again with their saved times.
			// Otherwise the fields get defaults and the playback layout is hidden.
			if(cb.getGps() != null && cb.getGps().size() > 0){
				playLayout.setVisibility(View.VISIBLE);
				initPlayDataList();
				setDateTextViewByString();
			}else{
				Date temp = new Date();
				date.setText(DateUtils.getSDF_YMD().format(temp));
				// The end time is the current hour and minute with ":59" added, so 14:37 becomes
				// 14:37:59 and the whole current minute is covered.
				end_time.setText(DateUtils.getSDF_HM().format(temp)+":"+59);
				start_time.setText("08:00:00");
				playLayout.setVisibility(View.GONE);
				speedSpFilter = SharedPreferenceUtils.readGuiJiDownLoadSpeedFilter(activity);
				downFilterEt.setSelection(speedSpFilter);
			}
		drawType = SharedPreferenceUtils.readMapDrawType(activity);
			activity.getAl().setCenterJianKongLatlng(null);
			playSpeed = SharedPreferenceUtils.readGuiJiPlaySpeed(activity);
			if(play != null){
				// Applies the stored speed to an existing player with the same (speed + 1) * 200
				// ms rule as the spinner.
				play.setInterval((playSpeed + 1)*200);
			}
			printLog("speedFilter:"+speedSpFilter+",playSpeed:"+playSpeed);
			if(SlidingDrawer != null){
				SlidingDrawer.open();
			}
			// The spinner is re-selected from preferences each time the screen becomes visible.
			playSpeedSelectSpinner.setSelection(SharedPreferenceUtils.readGuiJiPlaySpeed(activity),true);
	}
	
	public class Constants{
		public class HandlerWhat{
			/**
			 * Message codes for guijiHandler. Every download result code dismisses the progress
			 * dialog.
			 */
			public final static int UpdateProgressbar = 1;
			public final static int DowLoadSuccess = 2;
			public final static int DowLoadTimeOut = 3;
			public final static int DowLoadXmlErr = 4;
			public final static int DowLoadIOErr = 5;
			public final static int PlaySuccessFinish = 6;
			public final static int DowLoadFailt = 7;
		}
		
		public class PlayGuiji{
			public final static int Start = 1;
			public final static int Stop = 2;
			public final static int Pause = 3;
		}
		
		public class DataSelect{
			/**
			 * Default is 4 rather than 0, and setDateFocusBackgroud resets all rows for it.
			 */
			public final static int Default = 4;
			public final static int Data = 1;
			public final static int TimeStart = 2;
			public final static int TimeEnd = 3;
		}
	}
	
	//---------------------- Listener Start ---------------------------------
	
	class GuijiHanler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case Constants.HandlerWhat.DowLoadSuccess:
				initPlayDataList();
				playLayout.setVisibility(View.VISIBLE);
				printToast("共下载" + cb.getGps().size() + "条数据");
				// Progress is 1-based (point index + 1), so the maximum equals the point count and
				// the last point fills the bar.
				playSeekBar.setMax(cb.getGps().size());
				playSeekBar.setProgress(0);
				
				// The query strings are captured only after a download succeeds, so they always
				// describe the points on display.
				setDateStringGuiData();
				pd.dismiss();
				break;
			case Constants.HandlerWhat.DowLoadTimeOut:
			case Constants.HandlerWhat.DowLoadXmlErr:
			case Constants.HandlerWhat.DowLoadIOErr:
			case Constants.HandlerWhat.DowLoadFailt:
				pd.dismiss();
				break;
			case Constants.HandlerWhat.UpdateProgressbar:
				// arg1 is the 0-based point index; the list scrolls to follow playback.
				playSeekBar.setProgress(msg.arg1 + 1);
				setPlayDataListSelection(msg.arg1,true);
				break;
			case Constants.HandlerWhat.PlaySuccessFinish:
				playStart.setImageResource(R.drawable.progress_start);
				// Fills the bar, restores the start icon and unlocks the drawer that playing
				// locked.
				playSeekBar.setProgress(cb.getGps().size());
				SlidingDrawer.unlock();
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	class DateSelectClickListener implements OnClickListener{
		/**
		 * One of Constants.DataSelect, which picks both the highlighted row and the picker to
		 * open.
		 */
		int type = 0;

		public DateSelectClickListener(int type) {
			this.type = type;
		}
		@Override
		public void onClick(View v) {
			setDateFocusBackgroud(type);
			switch(type){
			case Constants.DataSelect.Data:
				// The picker writes its result straight into the given text view, which the
				// download later reads.
				GuijiDateSelectDialog.datePick(activity, date);
				break;
			case Constants.DataSelect.TimeStart:
				GuijiDateSelectDialog.timePick(activity,start_time,Constants.DataSelect.TimeStart);
				break;
			case Constants.DataSelect.TimeEnd:
				GuijiDateSelectDialog.timePick(activity,end_time,Constants.DataSelect.TimeEnd);
				break;
			}
		}
	}
	boolean down_b = true;
	boolean downloadFirstIsOnePoint = false;
	boolean isStart = true;
	int isNeedClearMap = 0;
	class GpsDownClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			setDateFocusBackgroud(Constants.DataSelect.Default);
			// Nothing is downloaded without a network connection.
			if(!NetUtils.isConnected(activity)){
				printToast("无网络连接");
			}else{
				// Builds "date time" strings from the three fields and parses them with the
				// date-time format.
				final String BeginTime = date.getText()+" "+start_time.getText();
				final String EndTime = date.getText()+" "+end_time.getText();
				SimpleDateFormat sdf = DateUtils.getSDF_YMDHMS();
				try {
					Date startDate = sdf.parse(BeginTime);
					Date endDate = sdf.parse(EndTime);
					// A start after the end stops here. If parsing fails, the error is only logged
					// and the download still goes ahead.
					if(startDate.getTime() > endDate.getTime()){
						printToast("开始时间不能大于结束时间");
						return;
					}
				} catch (Exception e) {
					printLog("日期转换异常");
				}
				// Stays on screen until guijiHandler receives a success or failure code.
				pd = ProgressDialog.show(activity, "", "轨迹下载中...");
				new Thread(){
					public void run() {
						try{
							// Uses the filter selected at the moment of the click, which becomes
							// speedDownedFilter only if the download succeeds.
							ArrayList<GpsBean> gps = WebServiceUtils.getInstance().getListGps(cb.getTerminalID(), cb.getPHHost(), BeginTime, EndTime , speedSpFilter);
							printLog("gps:" + gps);
							// A null or empty result takes the "no data" path and leaves cb's
							// points unchanged.
							if (gps != null&& gps.size() > 0) {
								cb.setGps(gps);
								
								// 每30个点为一组，分批并发纠正坐标
								int size = gps.size();
								int oneMaxgps = 30;
								int t;
								// Batch count is the ceiling of size / 30: 65 points give 3
								// batches of 30, 30 and 5.
								if (size % oneMaxgps == 0) {
									t = size / oneMaxgps;
								} else {
									t = size / oneMaxgps + 1;
								}
								ExecutorService es = Executors.newCachedThreadPool();
								List<FutureTask<Void>> fts = new ArrayList<FutureTask<Void>>();
								for (int i = 0; i < t; i++) {
									String str = "";
									// Always 30 slots, so a short last batch leaves the remaining
									// slots null.
									GpsBean[] _gps = new GpsBean[oneMaxgps];
									for (int j = 0; j < oneMaxgps && i
											* oneMaxgps + j < size; j++) {
										GpsBean gpsBean = gps.get(i * oneMaxgps + j);
										_gps[j] = gpsBean;
										str += gpsBean.getLat() + ","
												+ gpsBean.getLon() + ";";
									}
									// Drops the trailing ';', leaving "lat,lon;lat,lon" for the
									// batch.
									str = str.substring(0, str.length() - 1);
									FutureTask<Void> ft = new FutureTask<Void>(
											new CorrentGpsBeanLatlngThread(_gps, str));

									fts.add(ft);
									es.submit(ft);
								}
								// shutdown stops new submissions; the get calls below block until
								// every batch is done, and a failed batch surfaces as an exception
								// caught by the generic handler.
								es.shutdown();
								for (FutureTask<Void> ft : fts) {
									ft.get();
								}
								speedDownedFilter = speedSpFilter;
								// Same speed rule as the spinner: playSpeed 2 gives 600 ms.
								int interval = (playSpeed + 1) * 200;
								// Points are sorted with GpsBeanComparator after the batches
								// finish and before anything is drawn.
								Collections.sort(cb.getGps(), new GpsBeanComparator());
								aMapSimpleGuijiLayout.clearMapAndData();
								// The success message is posted once the points are sorted and the
								// map cleared, so the list is built from the sorted points. It goes
								// before the GuiJiPlay is built, whose first point's progress
								// message must come after it.
								guijiHandler.sendEmptyMessage(Constants.HandlerWhat.DowLoadSuccess);
								play = new GuiJiPlay(interval,cb.getGps(),new GuiJIPlayListener(),0,al,playSeekBar, playDataList);
							}else {
								printToast("没有数据");
								guijiHandler.sendEmptyMessage(Constants.HandlerWhat.DowLoadFailt);
							}
						}catch (SocketTimeoutException e) {
							printToast("连接超时");
							guijiHandler.sendEmptyMessage(Constants.HandlerWhat.DowLoadTimeOut);
							e.printStackTrace();
						} catch (IOException e) {
							guijiHandler.sendEmptyMessage(Constants.HandlerWhat.DowLoadIOErr);
							printToast("网络异常");
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							guijiHandler.sendEmptyMessage(Constants.HandlerWhat.DowLoadXmlErr);
							printToast("数据异常");
							e.printStackTrace();
						} catch (Exception e) {
							guijiHandler.sendEmptyMessage(Constants.HandlerWhat.DowLoadXmlErr);
							printToast("下载失败");
							e.printStackTrace();
						}
					};
				}.start();
			}
		}
	}

	/**
	 * Replaced by every successful download; stays null until the first one.
	 */
	private GuiJiPlay play;
	
	/**
	 * Receives playback callbacks, draws each point on the map and forwards progress to
	 * guijiHandler.
	 */
	class GuiJIPlayListener implements PlayListener {
		
		@Override
		public void onOver() {
			printToast("播放完成");
			guijiHandler.sendEmptyMessage(Constants.HandlerWhat.PlaySuccessFinish);
		}
		
		@Override
		public void onPlay(GpsBean gb,int point) {
			// A null point draws nothing, but the progress message is still sent for its index.
			if (gb != null) {
				AMapSimpleDrawBean drawBean = AMapDrawUtils.getAMapSimpleDrawBean(gb,drawType,point);
				aMapSimpleGuijiLayout.drawSimpleBean(drawBean);
				printLog("GpsBean:"+gb);
				printLog("drawbean:"+drawBean);
			}
			Message msg = Message.obtain();
			msg.what = Constants.HandlerWhat.UpdateProgressbar;
			msg.arg1 = point;
			guijiHandler.sendMessage(msg);
		}
	}
	/**
	 * Spinner index 0..4, turned into the interval (playSpeed + 1) * 200 ms.
	 */
	private int playSpeed;
	/**
	 * Download filter from the spinner; it is read only when the next download starts.
	 */
	private int speedSpFilter;
	int playTimeInte = 500;
    class PlaySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags are handled, so setProgress calls from the handler or list clicks do
			// not run the seek a second time.
			if(fromUser){
				// This converts the 1-based progress back to the 0-based point index. Progress 0
				// (the bar dragged fully left) goes to the first point.
				int index = Math.max(progress - 1, 0);
				onSeekBarChangeDoMap(index);
				setPlayDataListSelection(index,true);
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
	
	 class PlayDataListItemClick implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List rows are 0-based and progress is 1-based, so row 3 sets progress 4.
			playSeekBar.setProgress(position + 1);
			onSeekBarChangeDoMap(position);
			// The list is not scrolled, because the tapped row is already on screen.
			setPlayDataListSelection(position,false);
		}
	}

	class PlayClickListner implements OnClickListener{
		int type;
		public PlayClickListner(int type) {
			this.type = type;
		}
		@Override
		public void onClick(View v) {
				// Start toggles by state: PLAY pauses, PASUE or SEEK resumes from the current
				// point, and any other state clears the map and plays from the beginning. While
				// playing, the drawer is closed and locked.
				switch(type){
				case Constants.PlayGuiji.Start:
					if(play != null){
						if(play.getState() == State.PLAY){
							play.setState(State.PASUE);
							SlidingDrawer.unlock();
							playStart.setImageResource(R.drawable.progress_start);
						}else if(play.getState() == State.PASUE || play.getState() == State.SEEK){
							play.setState(State.PLAY);
							SlidingDrawer.close();
							SlidingDrawer.lock();
							playStart.setImageResource(R.drawable.progress_pause);
						}else{
							aMapSimpleGuijiLayout.clearMapAndData();	//清除地图原来图层，从头重新播放
							play.setState(State.PLAY);
							SlidingDrawer.close();
							SlidingDrawer.lock();
							playStart.setImageResource(R.drawable.progress_pause);
						}
					}
					break;
				case Constants.PlayGuiji.Stop:
					if(play != null){
						play.setState(State.STOP);
						SlidingDrawer.unlock();
					}
					// The icon and seek bar are reset even when no player exists yet.
					playStart.setImageResource(R.drawable.progress_start);
					playSeekBar.setProgress(0);
					break;
				}
		}
	}
	
	 class MoreOnItemSelectedListener implements OnItemSelectedListener{
		 int type;
		 public MoreOnItemSelectedListener(int type){
			 this.type = type;
		 }
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
				// Each listener is bound to one spinner type, and the selected position is stored
				// under that type.
				switch(type){
				// The map draw type is read back into drawType in visilbeTrue.
				case FragmentMore.Constant.SpinnerConstant.MapDrawType:		//轨迹路线样式
					SharedPreferenceUtils.wirteMapDrawType(activity, position);
					break;
				case FragmentMore.Constant.SpinnerConstant.GuiJiPlaySpeed:		//回放速度
					playSpeed = position;
					if(play != null){
						// A speed change takes effect right away on an existing player.
						play.setInterval((position + 1) * 200);
					}
					SharedPreferenceUtils.wirteGuiJiPlaySpeed(activity, position);
					break;
				case FragmentMore.Constant.SpinnerConstant.GuiJiDownFilter:		//下载速度过滤
					SharedPreferenceUtils.writeGuiJiDownLoadSpeedFilter(activity, position);
					// Affects only the next download; the points already shown keep
					// speedDownedFilter.
					speedSpFilter = position;
					break;
				default:
					break;
				}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	 }
	 
	 /**
	  * Shared by a spinner's touch and its label's click, so using either one first clears the
	  * date and time row highlight.
	  */
	 public class MoreOnSpinnerListener implements OnClickListener,OnTouchListener{
			int type;
			public MoreOnSpinnerListener(int type){
				this.type = type;
			}
			@Override
			public void onClick(View v) {
				// Tapping the label opens the matching spinner.
				touchSpinner();
				switch(type){
				case FragmentMore.Constant.SpinnerConstant.GuiJiPlaySpeed:
						playSpeedSelectSpinner.performClick();
					break;
				case FragmentMore.Constant.SpinnerConstant.GuiJiDownFilter:
					downFilterEt.performClick();
					break;
				default:
					break;
				}
			}
			private void touchSpinner(){
				setDateFocusBackgroud(Constants.DataSelect.Default);
			}
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchSpinner();
				// Returning false leaves the touch to the spinner so it still opens its dropdown.
				return false;
			}
		}
	 
 //---------------------- Listener End ---------------------------------
		
}
