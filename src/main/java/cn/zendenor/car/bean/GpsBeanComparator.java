package cn.zendenor.car.bean;

import java.util.Comparator;

public class GpsBeanComparator implements Comparator<GpsBean> {
	
	/**
	 * Orders by time of day only and ignores the date. "2015-12-23 09:00:00" (32400) sorts before
	 * "2015-12-22 10:00:00" (36000). The difference stays within ±86399, so the int cast holds.
	 */
	@Override
	public int compare(GpsBean str1, GpsBean str2) {
		// 升序排序
		String s1 = str1.getGpsTime();
		String s2 = str2.getGpsTime();
		long l1 = getTimeSecondByDateString(s1);
		long l2 = getTimeSecondByDateString(s2);
		return ((int) (l1 - l2));
	}
	
	private Long getDateSecondByDateString(String str) {
		Long result = 0l;
		
		String[] t = str.split(" ");
		String date_ = t[0];
		String[] t1 = date_.split("-");
		result += (Long.valueOf(t1[0]) - 1970) * 60 * 60 * 24 * 30 * 12;
		result += (Long.valueOf(t1[1]) - 1) * 60 * 60 * 24 * 30;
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
