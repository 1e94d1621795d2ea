/*
 * Lists key and value pairs as two-column rows. ArrayUtils.getListByMap turns the map into a
 * MapBean list in the constructor, and each row shows one entry's key and value. The three
 * remaining columns of the shared row layout are hidden on each bind.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.java.ArrayUtils;
import cn.zendenor.car.utils.java.ArrayUtils.MapBean;

import java.util.ArrayList;
import java.util.Map;

public class RangeAdapter extends BaseAdapter{
	Context context ;
	ArrayList<MapBean> mapValue =null;
	public RangeAdapter(Map<String,Integer> mapValue,Context context) {
		// toString is called before conversion, so a null map throws NullPointerException here.
		printLog(mapValue.toString());
		 this.mapValue= ArrayUtils.getListByMap(mapValue);
		this.context=context;
	}
	@Override
	public int getCount() {
		return mapValue.size();
	}

	@Override
	public MapBean getItem(int position) {
		return mapValue.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		SummaryListTitleViews vs;
		if (cv==null) {
			cv=LayoutInflater.from(context).inflate(R.layout.wrs_list_layout, null);
			vs=new SummaryListTitleViews();
			vs.tv1=(TextView)cv.findViewById(R.id.model_list_tv1);
			vs.tv2=(TextView)cv.findViewById(R.id.model_list_tv2);
			vs.tv3=(TextView)cv.findViewById(R.id.model_list_tv3);
			vs.tv4=(TextView)cv.findViewById(R.id.model_list_tv4);
			vs.tv5=(TextView)cv.findViewById(R.id.model_list_tv5);
			

			cv.setTag(vs);
		}else {
			vs=(SummaryListTitleViews) cv.getTag();
		}
		// The extra columns are hidden on every bind, whether the row is new or recycled.
		vs.tv3.setVisibility(TextView.GONE);
		vs.tv4.setVisibility(TextView.GONE);
		vs.tv5.setVisibility(TextView.GONE);
		MapBean mb=getItem(position);
		// Both key and value go through toString, so a null key or value throws when the row is
		// drawn.
		vs.tv1.setText(mb.getKey().toString());
		vs.tv2.setText(mb.getValue().toString());
		return cv;
	}
	
	public void printLog(String s){
		Log.i("RangeAdapter", s);
	}

}
