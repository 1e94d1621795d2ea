/*
 * Lists media records as rows of time, longitude and latitude, using a shared five-column row
 * layout. Columns four and five are hidden. Coordinates arrive as strings in millionths of a
 * degree and are scaled and formatted on each bind.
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
import cn.zendenor.car.bean.MediaBeanList;
import cn.zendenor.car.utils.java.NumberUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MediaAdapter extends BaseAdapter{
	
	List<MediaBeanList> mbs =null;
	Context context ;
	public MediaAdapter(List<MediaBeanList> mbs,Context context) {
		this.mbs=mbs;
		this.context=context;
	
	}
	@Override
	public int getCount() {
		return mbs.size();
	}

	@Override
	public MediaBeanList getItem(int position) {
		return mbs.get(position);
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
		MediaBeanList mb=getItem(position);
		// The unused columns are hidden on every bind, not only at inflate time.
		vs.tv4.setVisibility(View.GONE);
		vs.tv5.setVisibility(View.GONE);
		vs.tv1.setText(mb.getTime());
		DecimalFormat df =NumberUtils.getLatLngFormat();
		
		// For example, "116397128" / 1000000 gives 116.397128 before formatting with
		// getLatLngFormat. A non-numeric string makes parseDouble throw NumberFormatException.
		vs.tv2.setText(df.format(Double.parseDouble(mb.getLongitude())/1000000));
		vs.tv3.setText(df.format(Double.parseDouble(mb.getLatitude())/1000000));
		return cv;
	}
	
	/**
	 * Writes to the Android log under the tag "MediaAdapter".
	 */
	public void printf_log(String s){
		Log.i("MediaAdapter", s);
	}

}
