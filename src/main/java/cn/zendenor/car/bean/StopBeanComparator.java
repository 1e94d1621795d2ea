/*
 * Orders stops by begin time, ascending, comparing the seconds that DateUtils derives from each
 * BTime; the difference is cast to int.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.util.Comparator;

public class StopBeanComparator implements Comparator<StopBean>
{

	
	@Override
	public int compare(StopBean lhs, StopBean rhs) {
		String str1=lhs.getBTime();
		String str2=rhs.getBTime();
		return (int) (DateUtils.getTimeSecondByDateString(str1)- DateUtils.getTimeSecondByDateString(str2));
	}

}
