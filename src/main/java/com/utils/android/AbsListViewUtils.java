/*
 * Sets a list or grid view's height to the summed height of its rows. The shorter overloads
 * default to one column and to the adapter's item count as the row limit, and the full form
 * measures the first item of each row and writes the total into the view's layout params.
 */
package com.utils.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class AbsListViewUtils {

	public static void setAbsListViewHeightBasedOnChildren(AbsListView gridView) {
		setAbsListViewHeightBasedOnChildren(gridView, 1);
	}

	public static void setAbsListViewHeightBasedOnChildren(AbsListView gridView, int mumColumns) {
		ListAdapter adapter = gridView.getAdapter();
		setAbsListViewHeightBasedOnChildren(gridView, mumColumns, adapter == null ? 0 : adapter.getCount());
	}

	/**
	 * 动态设置列表的高度
	 * 
	 * @param gridView
	 * @param mumColumns
	 * @param rows
	 */
	public static void setAbsListViewHeightBasedOnChildren(AbsListView gridView, int mumColumns, int rows) {
		// 获取listview的adapter
		ListAdapter adapter = gridView.getAdapter();
		// With no adapter the height is left unchanged; a column count of zero would throw
		// ArithmeticException in the division below.
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// 行数 = 项数 / 列数，向上取整，最多 rows 行
		int heightCount = adapter.getCount() / mumColumns + (adapter.getCount() % mumColumns == 0 ? 0 : 1);
		// Example: 7 items in 3 columns gives 7/3 = 2 plus 1 for the remainder, so 3 rows; with
		// rows = 2 only two are measured.
		int row = Math.min(heightCount, rows);
		for (int i = 0; i < row; i++) {
			// Only the first item of each row is measured, so each row is taken to be as tall as
			// its first cell.
			View listItem = adapter.getView(i * mumColumns, null, gridView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
