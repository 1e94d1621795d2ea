/*
 * Row holder caching five text views, stored as a recycled row's tag.
 */
package cn.zendenor.car.adapter;

import android.widget.TextView;

public class SummaryListTitleViews{
	public TextView tv1;
	public TextView tv2;
	public TextView tv3;
	public TextView tv4;
	public TextView tv5;

}
