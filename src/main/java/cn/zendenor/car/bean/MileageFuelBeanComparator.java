/*
 * Orders track points by GPS time, ascending: DateUtils turns each time string into seconds, and
 * the difference, cast to int, is the result.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.util.Comparator;

/**
 * 比较轨迹List中元素的时间
 * 
 */
public class MileageFuelBeanComparator implements Comparator<MileageFuelBean>
{
	@Override
	public int compare(MileageFuelBean lhs, MileageFuelBean rhs) {
		String str1 = lhs.getGPSTime();
		String str2 = rhs.getGPSTime();
		return (int) (DateUtils.getTimeSecondByDateString(str1) - DateUtils
				.getTimeSecondByDateString(str2));
	}
}
