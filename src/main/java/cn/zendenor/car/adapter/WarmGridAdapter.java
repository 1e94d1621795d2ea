/*
 * Fills a grid of alarm-type counts, one cell per label in
 * FragmentSummaryResult.Constant.WarmTypeStr. The constructor counts records per alarm type
 * through WarmBeanUtils and sizes each cell from the screen width. getView maps a cell position to
 * an alarm type code through the fragment's getWarmType array, looks up that code's count and
 * shows "label:count" with the number in red. WarmTypeStr and the type array must line up by
 * position.
 */
package cn.zendenor.car.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zendenor.car.bean.WarmBean;
import cn.zendenor.car.bean.WarmBeanUtils;
import cn.zendenor.car.components.FragmentSummaryResult;
import cn.zendenor.car.utils.android.PhoneInfo;
import cn.zendenor.car.utils.java.NumberUtils;

import java.util.ArrayList;
import java.util.Map;

public class WarmGridAdapter extends BaseAdapter {


	Activity context;
	Map<Integer,Integer> mapInt;
	int width =0;
	private int[] AlarmWSType;
	
	public WarmGridAdapter(Map<Integer,ArrayList<WarmBean>> wbs,Activity context,FragmentSummaryResult fr) {
		super();
		this.context = context;
		mapInt = WarmBeanUtils.getAlarmWSBeanMapValueSize(wbs);
		DisplayMetrics dm = PhoneInfo.getDisplayMetrics(context);
		// Half the screen width less 10 pixels, e.g. a 1080-pixel screen gives (1080 - 10) / 2 =
		// 535 per cell.
		width = (dm.widthPixels - 10)/2;
		
		AlarmWSType = fr.getWarmType();
	}

	@Override
	public int getCount() {
		return FragmentSummaryResult.Constant.WarmTypeStr.length;
	}

	@Override
	public String getItem(int index) {
		return FragmentSummaryResult.Constant.WarmTypeStr[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	
	/**
	 * Uses the argument as the map key as given, without the position-to-type lookup that getView
	 * does; an absent key fails when the Integer is unboxed.
	 */
	public int getItemWarmCount(int pos) {
		return mapInt.get(pos);
	}
	
	
	
	@Override
	public View getView(int pos, View cv, ViewGroup parent) {
		
		TextView tv = null;
		// Cells are plain TextViews built in code, so a recycled cv can be cast straight back.
		if(cv == null){
			tv = new TextView(context);

			tv.setWidth(width);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setPadding(10, 2, 10, 2);
			
		}else{
			tv = (TextView) cv;
		}
		
		int warmType = AlarmWSType[pos];

		int warmCount=0;
		// A null map leaves the count at 0; otherwise every code in the type array must be a key,
		// since the Integer is unboxed.
		if(mapInt!=null){
			warmCount = mapInt.get(warmType);
		}
		
		String str = FragmentSummaryResult.Constant.WarmTypeStr[pos]+":"+NumberUtils.getFromatInt(warmCount,3);
		System.out.println(str);
		
		SpannableStringBuilder style=new SpannableStringBuilder(str);
		// The span starts after the last colon so only the count turns red; for "AB:7" it covers
		// index 3 to 4.
		style.setSpan(new ForegroundColorSpan(Color.RED),str.lastIndexOf(":")+1,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置冒号后数字的文字颜色
		
		tv.setText(style);
		
		return tv;
	}

	
}
