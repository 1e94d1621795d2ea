/*
 * Sets an AbsListView's layout height to fit its rows, measuring one item per row through the
 * adapter. The shorter overloads pass the adapter's item count as the row cap, and the
 * one-argument form also treats the view as a single column.
 */
package cn.zendenor.car.utils.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class AbsListViewUtils {
	public static void setAbsListViewHeightBasedOnChildren(AbsListView gridView) {
		setAbsListViewHeightBasedOnChildren(gridView, 1, gridView.getAdapter()
				.getCount());
	}

	public static void setAbsListViewHeightBasedOnChildren(AbsListView gridView,
			int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		setAbsListViewHeightBasedOnChildren(gridView, numColumns,
				adapter.getCount());
	}

	public static void setAbsListViewHeightBasedOnChildren(AbsListView gridView,
			int numColumns, int rows) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null)
			return;

		int totalHeight = 0;
		// 获取gridView的行数
		int heightCount = (adapter.getCount() / numColumns)
				+ ((adapter.getCount() % numColumns) == 0 ? 0 : 1);
		// The row count is capped at rows; e.g. 7 items in 3 columns give 2 + 1 = 3 rows, and rows
		// = 2 cuts that to 2.
		heightCount = Math.min(heightCount, rows);

		// 依次测量每个条目的大小，累加获得整体的高度
		for (int i = 0; i < heightCount; i++) {
			// Only the first item of each row is measured, so each row counts as tall as that
			// item, plus 2 pixels. measure(0, 0) passes unspecified specs, so the item takes its
			// natural size.
			View listItem = adapter.getView(i * numColumns, null, gridView);
			listItem.measure(0, 0);
			// 获取每一行的高度
			totalHeight += listItem.getMeasuredHeight() + 2;
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// 重新设置gridView的高度
		params.height = totalHeight;

		// Setting the params again makes the view request a new layout with the new height.
		gridView.setLayoutParams(params);
	}
}
