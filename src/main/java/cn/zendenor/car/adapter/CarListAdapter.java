/*
 * Feeds a list view of vehicles from a filtered copy of the source list. Each row shows the car's
 * number, coloured by its online state and availability. The constructor calls refreshValue, so
 * cbs is filled before the first getCount. refreshValue(List) swaps the source list and filters
 * again. refreshSort orders both lists with one comparator and redraws.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarBeanComparator;
import cn.zendenor.car.bean.CarBeanUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a filtered view of carsMsg. Only cars whose getCarListSelectFilter() is filter are copied
 * into cbs, and getItem and getView index cbs.
 */
public class CarListAdapter extends BaseAdapter{
	List<CarBean> carsMsg ;
	Context context ;
	private CarBeanComparator cbc=new CarBeanComparator();
	ArrayList<CarBean> cbs =new ArrayList<CarBean>();
	public CarListAdapter(List<CarBean> cbs,Context context) {
		this.context=context;
		this.carsMsg =cbs;	
		refreshValue();
	}
	@Override
	public int getCount() {
		// The count comes from CarBeanUtils.getFilterNum(cbs) rather than cbs.size(). getItem
		// indexes cbs directly, so every position below this count must exist in cbs.
		return CarBeanUtils.getFilterNum(cbs);
	}
 
	@Override
	public CarBean getItem(int position) {
		return cbs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		views vs;
		// The first inflate stores the row's two text views in its tag. Recycled rows read them
		// back instead of calling findViewById again.
		if (cv==null) {
			cv=LayoutInflater.from(context).inflate(R.layout.carlist_lv_adapter, null);
			vs=new views();
			vs.tv=(CheckedTextView)cv.findViewById(R.id.ad_main_left_tv);
			vs.tv_find=(TextView)cv.findViewById(R.id.ad_main_left_tv_find) ;
			cv.setTag(vs);
		}else {
			vs=(views)cv.getTag();
		}
		CarBean cBean=getItem(position);
		printLog("cb getitem-->"+cBean.toString());
		int onLineState=cBean.getOnlineState();	
	
			// A recycled row keeps its old colours and text unless setTextViewValue overwrites
			// them for this car's state.
			setTextViewValue(position, vs, cBean, onLineState);
		

		
		return cv;
	}
	private void printLog(String s){
		LogToastUtils.printLog("CarSelectAdapter", s);
	}
	
	class views{
		CheckedTextView tv;
		TextView tv_find;
	}
	
	/**
	 * carsMsg is sorted as well because refreshValue copies cars in carsMsg order. Without this,
	 * the next refreshValue would undo the order seen in cbs.
	 */
	public void refreshSort(){
		Collections.sort(cbs, cbc);
		Collections.sort(carsMsg, cbc);
		notifyDataSetChanged();
	}
	
	public void refreshValue(){
		// Clearing first keeps repeated calls from adding the same cars twice.
		cbs.clear();
		int size=carsMsg.size();
		for(int i=0;i<size;i++){
			if (carsMsg.get(i).getCarListSelectFilter()==CarBean.CarListSelectFilter.filter) {
				cbs.add(carsMsg.get(i));
			}
		}
		notifyDataSetChanged();
	}
	
	public void refreshValue(List<CarBean> cars){
		// A null argument keeps the current source list, which is still filtered again.
		if (cars!=null) {
			carsMsg=cars;
		}
		refreshValue();
		
	}
	/**
	 * onLine shows speed, offLine hides the second line, phoneNoErr shows a wrong-phone-number note
	 * and unKnow shows a querying note. Any other value leaves the recycled row's previous text and
	 * colours.
	 */
	private void setTextViewValue(int position,views vs, CarBean cBean,
			int onLineState) {
		if (onLineState==CarBean.OnlineState.onLine) {
			vs.tv.setTextColor(context.getResources().getColor(R.color.carstate_textcolor_state_on));
			vs.tv_find.setTextColor(context.getResources().getColor(R.color.carstate_textcolor_state_on));
			// A speed of -1 is shown as 0. For example, 35 gives "35公里/小时" and -1 gives "0公里/小时".
			vs.tv_find.setText((cBean.getSpeed()==-1?"0":cBean.getSpeed())+"公里/小时");
		
		vs.tv_find.setVisibility(View.VISIBLE);
		}else  if(onLineState==CarBean.OnlineState.offLine){
			vs.tv.setTextColor(context.getResources().getColor(R.color.gray));
			vs.tv_find.setVisibility(View.GONE);
		}else if (onLineState==CarBean.OnlineState.phoneNoErr) {
			vs.tv.setTextColor(context.getResources().getColor(R.color.gray));
			vs.tv_find.setText("手机号不正确");
			vs.tv_find.setTextColor(context.getResources().getColor(R.color.gray));
			vs.tv_find.setVisibility(View.VISIBLE);
		}else if(onLineState==CarBean.OnlineState.unKnow){
			vs.tv.setTextColor(context.getResources().getColor(R.color.black));
			vs.tv_find.setTextColor(context.getResources().getColor(R.color.black));
			vs.tv_find.setVisibility(View.VISIBLE);
			vs.tv_find.setText("查询中...");
		}
		// This runs after the state branches, so an unavailable car takes the prohibit colour
		// whatever its online state.
		if (!cBean.getAvailable()) {
			vs.tv.setTextColor(context.getResources().getColor(R.color.carselct_prohibit_car));
			vs.tv_find.setTextColor(context.getResources().getColor(R.color.carselct_prohibit_car));
		}
		vs.tv.setText(cBean.getVehicleNO());
		// The bean is stored on the text view so code holding only the view can reach its car.
		vs.tv.setTag(cBean);

	}

}
