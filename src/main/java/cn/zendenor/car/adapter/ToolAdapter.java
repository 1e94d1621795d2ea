/*
 * Supplies a grid of tool cells, each a label with an icon drawn above it. values sets both the
 * cell count and the labels, while drawIds is read at the same position for the icon, so drawIds
 * needs at least as many entries as values, in matching order. getView reuses recycled cells
 * through the Views holder and loads the icon again on every bind.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.LogToastUtils;

public class ToolAdapter extends BaseAdapter {
	private String[] values = new String[]{"地图","QQ","微信","支付宝"};
	private int[] drawIds = new int[]{R.drawable.icon_map,R.drawable.icon_qq,R.drawable.icon_weixin,R.drawable.icon_alipay,R.drawable.icon_alipay};
	private Context context;

	public ToolAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View cv, ViewGroup parent) {
		Views views = null;
		if(cv == null){
			cv = LayoutInflater.from(context).inflate(R.layout.tool_gv_adapter, null);
			TextView tv = (TextView) cv.findViewById(R.id.tool_adapter_tv);
			views = new Views();
			views.tv = tv;
			cv.setTag(views);
		}else{
			views = (Views) cv.getTag();
		}
		
		
		Drawable drawable = null;
		
		// getTextDrawTop ignores the drawable passed in and returns a newly loaded one, so only
		// the return value matters here.
		drawable = getTextDrawTop(pos, drawable);
		
		// setCompoundDrawables draws with the drawable's own bounds, so without setting them to
		// its natural size the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		views.tv.setCompoundDrawables(null, drawable, null, null);
		views.tv.setText(values[pos]);
		return cv;
	}
	
	class Views{
		public TextView tv;
	}
	
	private void printLog(String logStr){
		LogToastUtils.printLog("ToolAdapter", logStr);
	}

	/**
	 * Loads the icon for a cell by indexing drawIds with the same position used for values.
	 */
	private Drawable getTextDrawTop(int pos, Drawable drawable) {
		drawable = context.getResources().getDrawable(drawIds[pos]);
		return drawable;
	}

}
