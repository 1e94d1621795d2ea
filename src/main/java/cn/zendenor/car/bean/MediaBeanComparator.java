/*
 * Sorts MediaBeanList entries in ascending order by the seconds value that
 * DateUtils.getTimeSecondByDateString derives from each GPSTime. It returns the difference cast to
 * int.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.util.Comparator;

public class MediaBeanComparator implements Comparator<MediaBeanList> {
	
	
	@Override
	public int compare(MediaBeanList lhs, MediaBeanList rhs) {
		// 升序排序
		String s1 = lhs.getGPSTime();
		String s2 = rhs.getGPSTime();
		long l1 = DateUtils.getTimeSecondByDateString(s1);
		long l2 = DateUtils.getTimeSecondByDateString(s2);
		return ((int) (l1 - l2));
	}
	
	
}
