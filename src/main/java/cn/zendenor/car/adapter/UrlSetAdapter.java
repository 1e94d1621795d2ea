/*
 * Shows a list of URL strings as checkable rows, building one CheckedTextView per URL in the
 * constructor. The same view is returned for a position on every call instead of recycling, so
 * each row keeps its checked state. getItem returns that view rather than the string, which lets
 * callers read or set the check directly.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.brarano.fht.R;

import java.util.ArrayList;

public class UrlSetAdapter extends BaseAdapter {

	Context context;
	ArrayList<CheckedTextView> checkedTextViews ;
	String[] urls;
	
	public UrlSetAdapter(Context context,String[] urls) {
		super();
		this.context = context;
		this.urls = urls;
		this.checkedTextViews  = new ArrayList<CheckedTextView>();
		
		// Each pass inflates a fresh layout so every URL gets its own view, and
		// checkedTextViews[i] always matches urls[i].
		for (int i = 0; i < urls.length; i++) {
			CheckedTextView ct = (CheckedTextView) LayoutInflater.from(context).inflate(R.layout.urlset_adapter, null).findViewById(R.id.ly_set_lv_selecturl_ct);
			ct.setText(urls[i]);
			checkedTextViews.add(ct);
		}
		
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int index) {
		return checkedTextViews.get(index);
	}

	@Override
	public long getItemId(int psoition) {
		return psoition;
	}

	/**
	 * convertView is ignored because each position already owns a prebuilt view.
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		return checkedTextViews.get(index);
	}

}
