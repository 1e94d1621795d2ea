/*
 * Lists the WarmBean records of one group, taken from a map keyed by group index and sorted in
 * place with WarmBeanComparator when the adapter is built. Each row reuses wrs_list_layout through
 * SummaryListTitleViews and shows the time part of the GPS time, the speed and an address cut to
 * six characters, with the fourth and fifth columns hidden. The third column also carries its
 * WarmBean as a tag, so code holding that view can recover the record. The scroll callbacks only
 * log.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.WarmBean;
import cn.zendenor.car.bean.WarmBeanComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class WarmAdapter extends BaseAdapter implements AbsListView.OnScrollListener{



	ArrayList<WarmBean> warmBeans = null;
	Context context;
	ListView lv;
	
	public WarmAdapter(Map<Integer,ArrayList<WarmBean>> mps,int index, Context context,ListView lv) {
		super();
		
		// Sorts the list object stored in the caller's map, so the caller's copy is reordered too;
		// mps must hold a list at index.
		Collections.sort(mps.get(index), new WarmBeanComparator());
		
		this.warmBeans = mps.get(index);
		this.context = context;
		this.lv = lv;

	}

	@Override
	public int getCount() {
		return warmBeans.size();
	}

	@Override
	public WarmBean getItem(int index) {
		return warmBeans.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	
	/**
	 * Returns the sorted list itself, in the same order the rows show.
	 */
	public ArrayList<WarmBean> getValue(){
		return this.warmBeans;
	}
	
	@Override
	public View getView(int position, View cv, ViewGroup parent) {

		printLog("cv==null"+(cv==null));
		
		SummaryListTitleViews titleViews = null;
		if (cv == null) {
			cv = LayoutInflater.from(context).inflate(R.layout.wrs_list_layout, null);
			
			titleViews = new SummaryListTitleViews();
			titleViews.tv1 = (TextView) cv.findViewById(R.id.model_list_tv1);
			titleViews.tv2 = (TextView) cv.findViewById(R.id.model_list_tv2);
			titleViews.tv3 = (TextView) cv.findViewById(R.id.model_list_tv3);
			titleViews.tv4 = (TextView) cv.findViewById(R.id.model_list_tv4);
			titleViews.tv5 = (TextView) cv.findViewById(R.id.model_list_tv5);
			
			cv.setTag(titleViews);
			
		} else {
			titleViews = (SummaryListTitleViews) cv.getTag();
		}
		printLog("cv.hashCode()-->"+cv.hashCode());
		
		WarmBean warmBean = getItem(position);
		String gpst = warmBean.getGPSTime();
		// Takes the text after the last space, e.g. "X 08:30:00" gives "08:30:00"; with no space
		// the whole string shows.
		titleViews.tv1.setText(gpst.substring(gpst.lastIndexOf(" ")+1, gpst.length()));
		titleViews.tv2.setText(warmBean.getSpeed()+"");
		// Tagging the view with its bean on every bind keeps a recycled row's tag in step with the
		// record it now shows.
		titleViews.tv3.setTag(warmBean);
		titleViews.tv4.setVisibility(View.GONE);
		titleViews.tv5.setVisibility(View.GONE);

		
		String address;
		
		// A missing address shows "..." so the column is never left blank.
		if(warmBean.getAddress()!=null){
			address = warmBean.getAddress();
		}else{
			address = "...";
		}
		
		// Longer addresses are cut to their first six characters with no marker added; an
		// eight-character address loses its last two.
		if(address.length()>6){
			address = address.substring(0, 6);
		}
		titleViews.tv3.setText(address);
		printLog("positin-->"+position+"--hashCode-->"+titleViews.tv3.hashCode());
		
		
		return cv;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		printLog("onScroll");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		printLog("onScrollStateChanged");
	}
	
	public void printLog(String str){
		Log.d("WarmAdapter", str);
	}


}
