/*
 * Lists sampled trip data as rows of time, speed, fuel, elevation and mileage. The constructor
 * reads five parallel arrays from MileageFuelBeanUtils, and each row reads the same index from all
 * of them. The row count comes from utils.getSize.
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
import cn.zendenor.car.bean.MileageFuelBean;
import cn.zendenor.car.bean.MileageFuelBeanUtils;
import cn.zendenor.car.utils.java.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OilAdapter extends BaseAdapter{
	Context context;
	private Date[] dates;
	private double[] speeds;
	private double[] FuelAmount;
	private double[] Mileages;
	private double[] elevation;
	private MileageFuelBeanUtils utils;
	public OilAdapter(MileageFuelBeanUtils utils,Context context) {
		this.utils=utils;
		this.context=context;
		// Each of the five arrays must hold at least utils.getSize() entries, since getView
		// indexes all of them by position.
		speeds=utils.getSpeeds();
		Mileages=utils.getMileages();
		FuelAmount=utils.getFuelAmount();
		dates=utils.getDates();
		elevation=utils.getElevation();
	}
	@Override
	public int getCount() {
		return utils.getSize();
	}

	@Override
	public MileageFuelBean getItem(int position) {
		// A new bean is built on each call from speed, mileage and fuel only. Date and elevation
		// are not part of it.
		return new MileageFuelBean(speeds[position],Mileages[position],FuelAmount[position]);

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
			//设置了显示 日期和速度
			vs.tv2=(TextView)cv.findViewById(R.id.model_list_tv2);
			vs.tv3=(TextView)cv.findViewById(R.id.model_list_tv3);
			vs.tv4=(TextView)cv.findViewById(R.id.model_list_tv4);
			vs.tv5=(TextView)cv.findViewById(R.id.model_list_tv5);
			cv.setTag(vs);
		}else {
			vs=(SummaryListTitleViews) cv.getTag();
		}

		SimpleDateFormat format=DateUtils.getSDF_HMS();
		String date=format.format(dates[position]);
		// The (int) cast drops the fraction rather than rounding. For example, 59.9 shows as "59"
		// and -0.5 as "0".
		String speed=String.valueOf((int)speeds[position]);
		String oil=String.valueOf((int)FuelAmount[position]);
		String mil=String.valueOf((int)Mileages[position]);
		String ele=String.valueOf((int)elevation[position]);
		// The log order differs from the display order and includes an empty field between fuel
		// and elevation.
		printLog(date+","+speed+","+oil+","+","+ele+","+mil);
		vs.tv1.setText(date);
		vs.tv2.setText(speed);
		vs.tv3.setText(oil);
		// Elevation goes in the fourth column and mileage in the fifth.
		vs.tv4.setText(ele);
		vs.tv5.setText(mil);
		return cv;
	}
	
	
	public void printLog(String s){
		Log.i("OilAdapter", s);
	}

}
