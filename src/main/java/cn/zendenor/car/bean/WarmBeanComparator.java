/*
 * Orders alarms by GPS time, ascending, using the seconds that DateUtils derives from each GPSTime
 * string; the difference is cast to int.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.util.Comparator;

/**
 * 比较报警List中元素的GPS时间
 * 
 */
public class WarmBeanComparator implements Comparator<WarmBean>
{
	@Override
	public int compare(WarmBean lhs, WarmBean rhs) {
		String str1 = lhs.getGPSTime();
		String str2 = rhs.getGPSTime();
		return (int) (DateUtils.getTimeSecondByDateString(str1) - DateUtils
				.getTimeSecondByDateString(str2));
	}
}
