/*
 * Shows the result of one vehicle summary query in one of five layouts: an alarm-type grid that
 * drills into an alarm list, a stop list, a daily mileage list, a speed and fuel time chart above
 * a list, or a media list. onCreateView binds the shared list, grid and chart containers. onResume
 * sets the alarm key table and the Handler that background work posts through. setValueType then
 * stores the CarBean and caption and builds the chosen layout. back() steps from the alarm list to
 * the grid, or else drops the car's media and mileage data and returns to the summary tab.
 */
package cn.zendenor.car.components;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.adapter.MediaAdapter;
import cn.zendenor.car.adapter.OilAdapter;
import cn.zendenor.car.adapter.RangeAdapter;
import cn.zendenor.car.adapter.StopAdapter;
import cn.zendenor.car.adapter.WarmAdapter;
import cn.zendenor.car.adapter.WarmGridAdapter;
import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.AlarmBeanUtils;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.MediaBean;
import cn.zendenor.car.bean.MediaBeanList;
import cn.zendenor.car.bean.MileageFuelBeanUtils;
import cn.zendenor.car.bean.RangeBeanUtils;
import cn.zendenor.car.bean.StopBeanUtils;
import cn.zendenor.car.bean.WarmBean;
import cn.zendenor.car.bean.WarmBeanUtils;
import cn.zendenor.car.chart.utils.AChartUtils;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.PhoneInfo;

import java.util.ArrayList;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;

public class FragmentSummaryResult extends FragmentBase {
	/**
	 * getInstance always returns this object, so cb, selectDate and warmType carry over from one
	 * query to the next; setValueType clears warmListShow.
	 */
	static FragmentSummaryResult fragment=new FragmentSummaryResult();

    /**
     * The queried vehicle and its result sets; every initView method reads from it, so
     * setValueType must run before any of them.
     */
    private CarBean cb;
    ListView lv; //列表
    private GridView gv; //网格
    private DisplayMetrics metrics;
    private ActivityMain activity;
    private RelativeLayout layoutGv; //网格布局容器
    LinearLayout layoutList; //列表布局容器
    LinearLayout layoutChart; //绘图布局容器

    private TextView footList;
    private TextView listTabTv1, listTabTv2, listTabTv3, listTabTv4, listTabTv5;
    private TextView dateSelect; //搜索日期条件显示
    
	/**
	 * Maps a grid position to the key used in cb.getWarm(); filled in onResume, so grid clicks
	 * depend on onResume having run.
	 */
	private int[] AlarmWSType;
	/**
	 * Created in onResume on the main thread; the download thread and the alarm list click post UI
	 * work to it.
	 */
	private Handler handler;
	private boolean warmListShow = false;
	/**
	 * warmType is the key into cb.getWarm(), while warmTypeAdapterIndex is the grid position used
	 * to look up the label in Constant.WarmTypeStr.
	 */
	private int warmType; //当前显示的警报数据类型
	private int warmTypeAdapterIndex; //当前显示的警报适配器序列
	String selectDate; //日期和时间信息

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.wrs_fragment, null);
        initCreateValue();
        initCreateViews(view);
        return view;
    }
    
    @Override
    public void onResume() {
    	// Both are set here rather than in onCreateView, so they exist only once the fragment has
    	// resumed; clicks arrive after that.
    	AlarmWSType=getWarmType();
    	handler=new Handler();
    	super.onResume();
    }
    
    public void onStop() {
    	// Cancels any toast still showing so it does not outlive the screen.
    	LogToastUtils.ToastCacel();
    	super.onStop();
    }
    
    private void initCreateValue(){
    	activity = (ActivityMain)getActivity();
    	metrics = PhoneInfo.getDisplayMetrics(activity);
    }
    
    private void initCreateViews(View v){
        lv = (ListView)v.findViewById(R.id.ly_model_list_lv);
        listTabTv1 = (TextView)v.findViewById(R.id.model_list_tv1);
        listTabTv2 = (TextView)v.findViewById(R.id.model_list_tv2);
        listTabTv3 = (TextView)v.findViewById(R.id.model_list_tv3);
        listTabTv4 = (TextView)v.findViewById(R.id.model_list_tv4);
        listTabTv5 = (TextView)v.findViewById(R.id.model_list_tv5);
        dateSelect = (TextView)v.findViewById(R.id.ly_model_date_tv);
        layoutList = (LinearLayout)v.findViewById(R.id.ly_model_layout_list);
        layoutGv = (RelativeLayout)v.findViewById(R.id.ly_model_layout_gv);
        layoutChart = (LinearLayout)v.findViewById(R.id.ly_model_layout_chart);
        gv = (GridView)v.findViewById(R.id.ly_model_warm_gv);
        
        footList = (TextView)v.findViewById(R.id.ly_model__gv_foot_tv);
        footList.setPadding(5, 0, 0, 0);
    }
    
	/**
	 * Media layout: three header columns (time, longitude, latitude), with a footer count of
	 * cb.getMbs(), which must be non-null here.
	 */
	private void initViewMedia() {
		layoutGv.setVisibility(View.GONE); //隐藏gridview
		layoutChart.setVisibility(View.GONE); //隐藏chart
		layoutList.setVisibility(View.VISIBLE); //显示listView

		listTabTv3.setVisibility(View.VISIBLE);
		listTabTv4.setVisibility(View.GONE);
		listTabTv5.setVisibility(View.GONE);

		listTabTv1.setText("拍照时间");
		listTabTv2.setText("经度");
		listTabTv3.setText("纬度");
		
		dateSelect.setText(selectDate);
		BaseAdapter adapter = new MediaAdapter(cb.getMbs(), activity);
		footList.setText("合计:" + cb.getMbs().size());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new MediaListItemClick());
	}
	
	/**
	 * On a row click, the image is looked up first on the SD card and downloaded only when it is
	 * not found there.
	 */
	public class MediaListItemClick implements AdapterView.OnItemClickListener {
		
		private String getBmFileName(MediaBeanList mb){
			// The same name is used for the lookup and for the save, so an image saved once is
			// found directly on the next click.
			return cb.getVehicleNO()+"_"+mb.getFileTime()+".jpeg";
		}
		
		/**
		 * 多媒体数据存到SD卡上
		 */
		private void meidaSaveBitmap(final Bitmap bitmap,final MediaBeanList mb){
			// The write runs on its own thread so saving to the SD card does not hold up the
			// caller.
			new Thread(){
				public void run(){
					BitMapUtils.saveToSD(bitmap, getBmFileName(mb));
				}
			}.start();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			final MediaBeanList beanList=cb.getMbs().get(position);
			// If a cached file exists, it is shown at once and no dialog or thread is started.
			final Bitmap bm=BitMapUtils.getCameraBDBySDFilePath(getBmFileName(beanList));
			if (bm != null) {
				activity.getMainDialog().showImageDialog(bm, null);
			} else {
				// The progress dialog stays up until the download thread posts the image or hits
				// an exception.
				final ProgressDialog pd = ProgressDialog.show(activity, "","下载中...");  
				new Thread(){
					public void run(){
						try{
							//网络下载
							MediaBean mb = WebServiceUtils.getInstance().getMultiMedia(cb.getTerminalID(), cb.getPHHost(), beanList.getID(), beanList.getGPSTime());
							final Bitmap bm = BitMapUtils.getBitMapByBase64String(mb.getImg());
							// The dialog is updated through the Handler so the view work runs on
							// the main thread.
							handler.post(new Runnable() {
								@Override
								public void run() {
									pd.dismiss();
									activity.getMainDialog().showImageDialog(bm, null);
								}
							});
							// The save is started after the display is posted, so showing the
							// image does not wait for the file write.
							meidaSaveBitmap(bm,beanList);
						}catch (Exception e) {
							pd.dismiss();
							printToast("图片下载失败");
						}
					}
				}.start();
			}
		}
	}
    
    /**
     * 初始化warm类型数组
     */
    public int[] getWarmType(){
    	// A URL index below 1 selects the GB table and anything else the NGB table. Both tables
    	// hold 14 keys aligned with WarmTypeStr; for example, grid position 2 gives key 2 in GB
    	// and -1 in NGB, with label index 2 in both.
    	return FHTApplication.user.getUrlIndex()<1?Constant.WarmTypeIntGB:Constant.WarmTypeIntNGB;
    }
    
    /**
     * Three parallel arrays indexed by grid position: the alarm key for each table and the label
     * shown for that position.
     */
    public static class Constant{
    	public static final int[] WarmTypeIntGB={0,1,2,7,8,16,17,20,21,23,26,27,28,31};
        public static final int[] WarmTypeIntNGB={2,1,-1,4,3,23,24,-4,-5,-6,5,21, -8, 22};
    	public static final String[] WarmTypeStr={"紧急报警","超速报警","疲劳驾驶","主机欠压","主机断电","震动报警","刹车报警","进出区域","进出路线","路线偏离",
    		"防盗报警","非法点火","非法位移","非法开门"};
    }
    
    /**
     * 返回键
     */
    public void back(){
    	// From the alarm list, the grid is rebuilt and the flag cleared, so a second back leaves
    	// the screen.
    	if(warmListShow){
    		initViewWarm();
    		warmListShow=false;
    	}else{
    		// initViewOilRange adds a new chart view each time, so the old one is removed here to
    		// keep the next chart from stacking under it.
    		if(layoutChart.isShown()){
    			layoutChart.removeAllViews();
    		}
    		// Drops the query results held by the car bean before leaving, so the next query
    		// starts without them.
    		cb.setMbs(null);
    		cb.setMfsu(null);
    		cb.setMbs(null);
    		activity.setMainTabAndFragment(MainFragmentUtils.FragmentIndex.SummaryResult);
    		// The result tab is set first, then the tab listener switches to the summary tab.
    		activity.getTabOnItemClickListener().switchTab(MainFragmentUtils.FragmentIndex.Summary);
    	}
    }
    
    /**
     *  gridview 项被点击
     *  如果点击的警报类型无值的话，提示无数据
     *  如果有值的话显示该类型的报警列表
     *
     */
    class WarmGridOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// For example, position 1 gives key 1 in both tables. If the map is missing, has no
			// list for that key, or the list is empty, only a toast appears and the grid stays.
			warmType=AlarmWSType[position]; //当前显示的数据类型
			warmTypeAdapterIndex=position; //当前序列
			if(cb.getWarm()==null || cb.getWarm().get(warmType)==null || cb.getWarm().get(warmType).size()==0 ){
				printToast("没有报警信息");
				return;
			}
			initViewWramList();
		}
	}
    
    /**
     * 警报列表 listView点被击
     *
     */
    class WarmListItemClickListener implements AdapterView.OnItemClickListener {
    	String warmType;
    	ArrayList<WarmBean> wbs;
    	
    	public WarmListItemClickListener(ArrayList<WarmBean> wbs,String warmType){
    		this.wbs=wbs;
    		this.warmType=warmType;
    	}
    	
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			 //如果不是警报显示跳过
			if(!warmListShow) return;
			final WarmBean wb = wbs.get(position);
			// The label comes from the grid position saved when the grid was clicked, not from the
			// key.
			final String warmTypeStr=Constant.WarmTypeStr[warmTypeAdapterIndex];
			final AlarmBean ab = AlarmBeanUtils.getAlarmBean(warmTypeStr, wb);
			final ActivityAlarmMap.FragmentAlarmMap fragmentAlarmMap=(ActivityAlarmMap.FragmentAlarmMap)MainFragmentUtils.getFragment(MainFragmentUtils.FragmentIndex.AlarmMap); //获取要显示的fragment
			// The map fragment is switched in first, and its data is set 200 ms later through the
			// Handler on the main thread.
			activity.setMainTabAndFragment(MainFragmentUtils.FragmentIndex.AlarmMap);
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					fragmentAlarmMap.setData(ab, 1);
				}},200
			);
		}
	}
    
	/**
	 * 初始化警报视图
	 */
	private void initViewWarm() {
		// Alarm grid: two centred columns with 10 px spacing and padding; the footer shows the
		// alarm count over all types from WarmBeanUtils.getWarmCount.
		layoutChart.setVisibility(View.GONE); // 隐藏chart
		layoutGv.setVisibility(View.VISIBLE); // 显示gridview
		layoutList.setVisibility(View.GONE); // 隐藏listView
		dateSelect.setText(selectDate);
		BaseAdapter adapter = new WarmGridAdapter(cb.getWarm(), getActivity(),this);
		gv.setNumColumns(2);
		gv.setGravity(Gravity.CENTER);
		gv.setVerticalSpacing(10);
		gv.setHorizontalSpacing(10);
		gv.setPadding(10, 10, 10, 10);
		gv.setAdapter(adapter);
		footList.setText("合计:" + WarmBeanUtils.getWarmCount(cb.getWarm()) + "条");
		gv.setOnItemClickListener(new WarmGridOnItemClickListener());
	}
    
    /**
     * 警报信息列表
     *  显示警报列表
     *  设置警报list中的点击和滚动动作
     */
    private void initViewWramList(){
    	// Set before the view changes so back() and WarmListItemClickListener treat the list as
    	// showing.
    	warmListShow=true;
    	layoutChart.setVisibility(View.GONE); //隐藏chart
		layoutGv.setVisibility(View.GONE); //隐藏gridview
		layoutList.setVisibility(View.VISIBLE); //显示listview
		listTabTv3.setVisibility(View.VISIBLE);
		listTabTv4.setVisibility(View.GONE);
		listTabTv5.setVisibility(View.GONE);
		listTabTv1.setText("时间");
		listTabTv2.setText("速度(km/h)");
		listTabTv3.setText("地址");
		// The caption adds the alarm label under the query dates.
		dateSelect.setText(selectDate+"\n报警类型:"+Constant.WarmTypeStr[warmTypeAdapterIndex]); //报警的查询日期信息和报警类型
		
		// The adapter selects the list for warmType from cb.getWarm() and is also handed lv.
		WarmAdapter adapter=new WarmAdapter(cb.getWarm(), warmType, activity,lv);
        lv.setAdapter(adapter);
		// WarmAdapter also acts as the scroll listener.
		lv.setOnScrollListener(adapter);
		// The listener gets the adapter's own list, so a clicked position maps to the same row's
		// WarmBean.
		lv.setOnItemClickListener(new WarmListItemClickListener(adapter.getValue(),Constant.WarmTypeStr[warmTypeAdapterIndex]));
		footList.setText("合计:" + adapter.getCount() + "条");
    }
    

	/**
	 * 初始化里程、时间图表
	 */
	private void initViewOilRange() {
		printLog("initViewOilRange");
		// Unlike the other layouts, the chart and the list are both shown here, with all five
		// header columns.
		layoutChart.setVisibility(View.VISIBLE); // 显示chart
		layoutGv.setVisibility(View.GONE); // 隐藏gridview
		layoutList.setVisibility(View.VISIBLE); // 显示listView
		listTabTv3.setVisibility(View.VISIBLE);
		listTabTv4.setVisibility(View.VISIBLE);
		listTabTv5.setVisibility(View.VISIBLE);

		listTabTv1.setText("时间");
		listTabTv2.setText("速度");
		listTabTv3.setText("油量");
		listTabTv4.setText("参数");
		listTabTv5.setText("里程");

		// cb.getMfsu() must be non-null here; back() clears it when leaving.
		MileageFuelBeanUtils beanUtilsAll = cb.getMfsu();
		// 初始化列表的LIST
		lv.setAdapter(new OilAdapter(beanUtilsAll, activity));

		dateSelect.setText(selectDate);
		footList.setText("合计:" + beanUtilsAll.getSize() + "条");
		AChartUtils utils = new AChartUtils();
		// Draws the static AChartUtils.dataset as a time chart with an HH:mm:ss axis, using the
		// renderer from buildTimeRender3.
		View view = ChartFactory.getTimeChartView(activity,
				AChartUtils.dataset, utils.buildTimeRender3(activity),
				"HH:mm:ss");
		view.setOnTouchListener(new GraphicalViewTouch());
		layoutChart.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.55f * metrics.heightPixels)));
	}
	
	/**
	 * A tap on the chart scrolls the list to the row at the tapped time.
	 */
	public class GraphicalViewTouch implements View.OnTouchListener {
		private int getLvItemIndex(final float left, final float top,
				final XYChart xychart) {
			// Converts screen coordinates to chart values; on this time chart, x is a time in
			// milliseconds.
			double[] realPoint = xychart.toRealPoint(left, top);
			final long dateD = (long) realPoint[0];
			final Date[] dates = cb.getMfsu().getDates();
			// Returns the first row whose time is later than the tap. For example, with rows at
			// 10:00, 10:05 and 10:10, a tap at 10:07 gives index 2. A tap past the last time, or
			// an empty array, falls back to row 0.
			for (int i = 0; i < dates.length; i++) {
				if (dates[i].getTime() > dateD) {
					return i;
				}
			}
			return 0;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the finger-up event is handled; every other event returns false and is not
			// consumed.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				printLog("onTouch");
				AbstractChart abstractChart = ((GraphicalView) v)
						.getChart();
				if (abstractChart instanceof XYChart) {
					printLog("is XYChart");
					XYChart xychart = (XYChart) abstractChart;
					float left = event.getX();
					float top = event.getY();
					// The list is moved, and the event consumed, only when CheckScreenPoint
					// accepts the tapped point.
					boolean inSelect = xychart.CheckScreenPoint(left, top);
					printLog("checkRealPoint:" + inSelect);
					if (inSelect) {
						printLog("in chart");
						int index = getLvItemIndex(left, top, xychart);
						lv.setSelection(index);
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * Mileage layout: two columns (date, km), with a footer total in kilometres from
	 * RangeBeanUtils.getRangeCount.
	 */
	private void initViewRange() {
		printLog(cb.getRange().toString());
		layoutChart.setVisibility(View.GONE); //隐藏chart
		layoutGv.setVisibility(View.GONE); //隐藏gridview
		layoutList.setVisibility(View.VISIBLE); //显示listView
		dateSelect.setText(selectDate);
		listTabTv1.setText("日期");
		listTabTv2.setText("里程(公里)");
		listTabTv3.setVisibility(View.GONE);
		listTabTv4.setVisibility(View.GONE);
		listTabTv5.setVisibility(View.GONE);
		BaseAdapter adapter=new RangeAdapter(cb.getRange(), activity);
		footList.setText("合计:" + RangeBeanUtils.getRangeCount(cb.getRange()) + "公里");
		lv.setAdapter(adapter);
	}
	
	/**
	 * 设置停留类数据
	 */
	private void initViewStop() {
		// Stop layout: start, end and duration in minutes, with the footer showing the formatted
		// total from StopBeanUtils.getFomatStopSecond.
		layoutChart.setVisibility(View.GONE); //隐藏chart
		layoutGv.setVisibility(View.GONE); //隐藏gridview
		layoutList.setVisibility(View.VISIBLE); //显示listView
		// Made visible again because the range layout hides this column.
		listTabTv3.setVisibility(View.VISIBLE);
		listTabTv1.setText("开始时间");
		listTabTv2.setText("结束时间");
		listTabTv3.setText("持续时间(分)");
		listTabTv4.setVisibility(View.GONE);
		listTabTv5.setVisibility(View.GONE);
		dateSelect.setText(selectDate);
		BaseAdapter adapter=new StopAdapter(cb.getStop(), activity);
		footList.setText("合计:" + StopBeanUtils.getFomatStopSecond(cb.getStop()));
		lv.setAdapter(adapter);
	}
	
	public void printLog(String msg){
		Log.i("FragmentSummaryResult", msg);
	}
	public void printToast(String msg){
		LogToastUtils.printToast(getActivity(), msg);
	}

	/**
	 * The type, one of FragmentSummary's click constants, selects the view. Only FindRange uses
	 * endDate. An unmatched type replaces cb but changes no view.
	 */
	public void setValueType(CarBean carBean, int valuType, String startDate,
			String startTime, String endDate, String endTime) {
		cb = carBean;
		warmListShow = false;
		// Each case sets its caption before building the view, since every initView method writes
		// selectDate into dateSelect.
		switch (valuType) {
		case FragmentSummary.Constant.ClickConstant.FindWarm:
			selectDate = "报警日期:" + startDate + "\n报警时间:" + startTime + "--" + endTime;
			initViewWarm();
			break;
		case FragmentSummary.Constant.ClickConstant.FindStop:
			selectDate = "查询日期:" + startDate + "\n查询时间:" + startTime + "--" + endTime;
			initViewStop();
			break;
		case FragmentSummary.Constant.ClickConstant.FindRange:
			// Mileage is queried by whole days, so the caption shows the date range without times.
			selectDate = "查询日期:" + startDate + "--" + endDate;
			initViewRange();
			break;
		case FragmentSummary.Constant.ClickConstant.FindOilRange:
			selectDate = "查询日期:" + startDate + "\n查询时间:" + startTime + "--" + endTime;
			initViewOilRange();
			break;
		case FragmentSummary.Constant.ClickConstant.Findmedia:
			selectDate = "查询日期:" + startDate + "\n查询时间:" + startTime + "--" + endTime;
			initViewMedia();
			break;
		}
	}
	
	public static FragmentBase getInstance() {
		return fragment;
	}

}
