package cn.zendenor.car.bean;

import java.util.Comparator;

public class GpsBeanComparator implements Comparator<GpsBean> {
	
	/**
	 * Orders by date and time. The key counts 31-day months and 372-day years, so it keeps the order
	 * of the dates without being their true seconds; the difference fits an int for 66 years.
	 */
	@Override
	public int compare(GpsBean lhs, GpsBean rhs) {
		// 升序排序
		String s1 = lhs.getGpsTime();
		String s2 = rhs.getGpsTime();
		long l1 = getDateSecondByDateString(s1);
		long l2 = getDateSecondByDateString(s2);
		return ((int) (l1 - l2));
	}
	
	private Long getDateSecondByDateString(String str) {
		Long result = 0l;
		
		String[] t = str.split(" ");
		String date_ = t[0];
		String[] t1 = date_.split("-");
		result += (Long.valueOf(t1[0]) - 1970) * 60 * 60 * 24 * 31 * 12;
		result += (Long.valueOf(t1[1]) - 1) * 60 * 60 * 24 * 31;
		result += (Long.valueOf(t1[2]) - 1) * 60 * 60 * 24;
		String time_ = t[1];
		t1 = time_.split(":");
		result += Long.valueOf(t1[0]) * 60 * 60;
		result += Long.valueOf(t1[1]) * 60;
		result += Long.valueOf(t1[2]);
		System.out.println(result);
		return result;
	}
	
	private Long getTimeSecondByDateString(String str) {
		Long result = 0l;
		
		String[] t = str.split(" ");
		String time_ = t[1];
		t = time_.split(":");
		result += Long.valueOf(t[0]) * 60 * 60;
		result += Long.valueOf(t[1]) * 60;
		result += Long.valueOf(t[2]);
		
		return result;
	}
}
