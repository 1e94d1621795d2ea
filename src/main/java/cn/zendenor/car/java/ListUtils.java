/*
 * Appends an item to a list of mileage and fuel beans only when no equal element, judged by
 * equals(), is already present.
 */
package cn.zendenor.car.java;

import cn.zendenor.car.bean.MileageFuelBean;

import java.util.List;

public class ListUtils {

	public static void add(List<MileageFuelBean> mfs, MileageFuelBean item) {
		for (MileageFuelBean mileageFuelBean : mfs) {
			if (mileageFuelBean.equals(item)) {
				return;
			}
		}
		mfs.add(item);
	}

}
