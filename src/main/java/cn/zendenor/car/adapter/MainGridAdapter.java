/*
 * Builds one MainBarItem for each icon and label pair in the constructor and hands out those fixed
 * views. Each item is a quarter of the screen wide. Width and column figures are exposed so a
 * caller can size the grid. SetFocus moves a selected background to one item.
 */
package cn.zendenor.car.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.PhoneInfo;
import cn.zendenor.widget.MainBarItem;

/**
 * 主界面的 下方的 Gridview 的适配器
 */
public class MainGridAdapter extends BaseAdapter {

	Activity context;
	/**
	 * ivs and labels are parallel arrays of six entries each. labels[i] is read for every index of
	 * ivs, so labels must be at least as long as ivs.
	 */
	int[] ivs = new int[] { R.drawable.main_bar_carlocation, R.drawable.main_bar_carhistory,
			R.drawable.main_bar_carstate, R.drawable.main_bar_up, R.drawable.main_bar_down,
			R.drawable.main_bar_carmore };
	String[] labels = new String[] { "实时定位", "轨迹回放", "车辆状态", "远程操作", "统计管理", " 更多 " };
	int itemWidth;
	int itemHeight;
	int pageSize = 4;
	private int allColumnsWidth;
	private int allColumnsNum;
	private MainBarItem[] mainBarItem;

	public MainGridAdapter(Activity context) {
		super();
		this.context = context;
		allColumnsNum = ivs.length;

		DisplayMetrics dm = PhoneInfo.getDisplayMetrics(context);
		// Integer division, for example 1080 px / 4 = 270 px per item. Six columns then give
		// allColumnsWidth = 1620 px.
		itemWidth = dm.widthPixels / pageSize;// 大概整列
		allColumnsWidth = allColumnsNum * itemWidth;
		// Converts 60 dp to pixels. At density 3.0 this gives 180 px.
		itemHeight = (int) (60 * dm.density);

		mainBarItem = new MainBarItem[ivs.length];
		// One LayoutParams object is shared by every item, since all items are the same size.
		ViewGroup.LayoutParams parms = new AbsListView.LayoutParams(itemWidth, itemHeight);

		for (int i = 0; i < ivs.length; i++) {
			mainBarItem[i] = new MainBarItem(context);
			mainBarItem[i].setLayoutParams(parms);
			mainBarItem[i].setGravity(Gravity.CENTER);
			mainBarItem[i].setImageViewResource(ivs[i]);
			mainBarItem[i].setTextView(labels[i]);
		}
	}

	public int getSize() {
		return ivs.length;
	}

	public int getAllColumnsNum() {
		return allColumnsNum;
	}

	public int getAllColumnsWidth() {
		return allColumnsWidth;
	}

	@Override
	public int getCount() {
		return ivs.length;
	}

	@Override
	public Object getItem(int position) {
		return ivs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Returns the prebuilt item of this position instead of inflating, also when the grid offers
	 * a recycled view (which may be another position's item).
	 */
	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		return mainBarItem[position];

	}

	/**
	 * Every background is reset to 0 before the chosen one is set, so at most one item looks
	 * selected. index must be 0 to 5.
	 */
	public void SetFocus(int index) {
		for (int i = 0; i < ivs.length; i++) {
			mainBarItem[i].setTextViewBg(0);
		}
		mainBarItem[index].setTextViewBg(R.drawable.main_bar_selected);
	}
}
