/*
 * Lists GPS track points as rows of time, speed and direction, and marks one selected row in red.
 * Both colours are resolved once in the constructor. getView picks red or black for each row by
 * comparing its position with selectionPoint. The holder vs is a field that each getView call
 * overwrites, so it only means something during that call.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.view.R;

import java.util.List;

public class GuijiPlayDataAdapter extends BaseAdapter{
	List<GpsBean> GpsBeans ;
	Context context ;
	ViewS vs ;
	/**
	 * Starts at 0, so the first row is highlighted until setSelection is called.
	 */
	int selectionPoint=0;
	int colorRed;
	int  colorBlack;
	public GuijiPlayDataAdapter(List<GpsBean> GpsBeans,Context context) {
		this.GpsBeans=GpsBeans;
		this.context=context;
		// The two colours are read once here rather than on each getView.
		colorRed=context.getResources().getColor(R.color.red);
		colorBlack=context.getResources().getColor(cn.brarano.fht.R.color.black);
	}
	@Override
	public int getCount() {
		return GpsBeans.size();
	}

	@Override
	public GpsBean getItem(int position) {
		return GpsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv==null) {
			vs =new ViewS();
			cv=LayoutInflater.from(context).inflate(cn.brarano.fht.R.layout.guiji_playdata_adapter, null);
			vs .setTime( (TextView)cv.findViewById( cn.brarano.fht.R.id.guiji_playdata_time));
			vs .setSpeed( (TextView)cv.findViewById( cn.brarano.fht.R.id.guiji_playdata_speeed));
			vs. setDirect( (TextView)cv.findViewById( cn.brarano.fht.R.id.guiji_playdata_direct));
			cv.setTag(vs);
		}else {
			vs =(ViewS)cv.getTag();
		}
		GpsBean gpsBean=getItem(position);
		vs.getSpeed().setText(String.valueOf( gpsBean.getSpeed()));
		vs.getDirect().setText(String.valueOf( gpsBean.getDirection()));
		vs.getTime().setText(gpsBean.getGpsHMSTime());
		// Both branches set all three colours because a recycled row may still be red from an
		// earlier selected position.
		if (selectionPoint==position) {
			vs.getSpeed().setTextColor(colorRed);
			vs.getDirect().setTextColor(colorRed);
			vs.getTime().setTextColor(colorRed);
		}else {
			vs.getSpeed().setTextColor(colorBlack);
			vs.getDirect().setTextColor(colorBlack);
			vs.getTime().setTextColor(colorBlack);
		}
		return cv;
	}

	/**
	 * Only the index is stored. Rows already on screen keep their colours until the list redraws,
	 * for example after notifyDataSetChanged.
	 */
	public void setSelection(int n){
		selectionPoint=n;
	}
	
	
	class ViewS{
		private TextView time ;
		private TextView speed ;
		private TextView direct;
		public TextView getDirect() {
			return direct;
		}
		public TextView getSpeed() {
			return speed;
		}
		public TextView getTime() {
			return time;
		}
		public void setDirect(TextView direct) {
			this.direct = direct;
		}
		public void setSpeed(TextView speed) {
			this.speed = speed;
		}
		public void setTime(TextView time) {
			this.time = time;
		}
		
	}

}
