/*
 * Feeds a list view with one row per StopBean, reusing recycled rows through a
 * SummaryListTitleViews holder kept in each row's tag. getView inflates wrs_list_layout only when
 * no row is handed back, then fills the first three columns with begin time, end time and a count,
 * and hides the last two. The list is held by reference, so edits to it appear after the caller
 * notifies the adapter.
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
import cn.zendenor.car.bean.StopBean;

import java.util.ArrayList;

public class StopAdapter extends BaseAdapter {

	/**
	 * getCount and getItem read this list directly, so it must be non-null before the list view
	 * asks for rows.
	 */
	ArrayList<StopBean> stopBeans = null;
	Context context;

	public StopAdapter(ArrayList<StopBean> stopBeans, Context context) {
		super();
		this.stopBeans = stopBeans;
		this.context = context;

	}

	@Override
	public int getCount() {
		return stopBeans.size();
	}

	@Override
	public StopBean getItem(int index) {
		return stopBeans.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return index;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {

		SummaryListTitleViews titleViews = null;
		// A null cv means the list has no row to recycle; only then are the layout inflated and
		// its views looked up.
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
		StopBean sb = getItem(position);
		
		// These are hidden on every bind, not just on inflation, because the layout is shared with
		// other adapters.
		titleViews.tv4.setVisibility(View.GONE);
		titleViews.tv5.setVisibility(View.GONE);
		
		
		// Keeps only the text after the first space, e.g. "X 08:30:00" becomes "08:30:00"; with no
		// space indexOf gives -1 and the whole string is shown.
		titleViews.tv1.setText(sb.getBTime().substring(sb.getBTime().indexOf(" ")+1, sb.getBTime().length()));
		titleViews.tv2.setText(sb.getETime().substring(sb.getETime().indexOf(" ")+1, sb.getETime().length()));
		// Appending "" turns the value into text; an int passed straight to setText would be read
		// as a string resource id.
		titleViews.tv3.setText(sb.getTimeNum()+"");
		
		return cv;
	}

	public void printf_log(String msg) {
		Log.i("RangeAdapter", msg);
	}

}
