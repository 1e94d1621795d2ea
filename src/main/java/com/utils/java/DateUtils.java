/*
 * Holds shared SimpleDateFormat instances for fixed patterns, exposed through getters and used by
 * the helpers here. The helpers check whether two dates lie less than a given number of days
 * apart, convert slash-separated timestamps to the dash pattern, render a second count in
 * day/hour/minute/second units, and reduce a timestamp to seconds since midnight. All callers
 * share the same formatter objects.
 */
package com.utils.java;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	// HMS 时 分 秒
	private static SimpleDateFormat sdf_HMS = new SimpleDateFormat("HH:mm:ss");

	// HM 时 分
	private static SimpleDateFormat sdf_HM = new SimpleDateFormat("HH:mm");

	// YMD 年 - 月- 日
	private static SimpleDateFormat sdf_YMD = new SimpleDateFormat("yyyy-MM-dd");

	// YMD_HM 年_月 日 yyyy-MM-dd HH:mm
	private static SimpleDateFormat sdf_YMDHM = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	// YMD_HMS 年_月 日 yyyy-MM-dd HH:mm:ss
	private static SimpleDateFormat sdf_YMDHMS = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	// YMD_HMS 年/月/日 yyyy/MM/dd HH:mm:ss
	private static SimpleDateFormat sdf_YMDHMS_ = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	// fht_DMYHMS 日月年时分秒
	private static SimpleDateFormat sdf_FHT_DMYHMS = new SimpleDateFormat(
			"ddMMyyHHmmss");

	// fht_YMDHMS 年月日时分秒
	private static SimpleDateFormat sdf_FHT_YMDHMS = new SimpleDateFormat(
			"yyMMddHHmmss");

	// file_YMDHMS 年月日时分秒
	private static SimpleDateFormat sdf_File_YMDHMS = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	/**
	 * Returns true only when end minus start, in milliseconds, is below day × 86,400,000; an end
	 * before the start also gives true, and a parse failure gives false. With end exactly two days
	 * after start and day 2 the difference equals the target, so the result is false.
	 */
	public static boolean checkDay(SimpleDateFormat sdf, String start,String end,int day){
		try {
			Date startDate = sdf.parse(start);
			Date endDate = sdf.parse(end);
			System.out.println(startDate);
			System.out.println(endDate);
			Long s=startDate.getTime();
			Long e=endDate.getTime();
			System.out.println(s+"--->"+e);
			Long l = e-s ;
			Long target= day*24*60*60*1000l;
			System.out.println(l+"--->"+target);
			if (l<target) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 
	 * @param start yyyy-MM-dd
	 * @param end yyyy-MM-dd
	 * @param day
	 * @return
	 */
	public static boolean checkDay(String start,String end,int day){
		return checkDay(sdf_YMD, start, end, day);
	}
	
	/**
	 * 转换GPS到本地时间
	 * 
	 * @param GPSTime
	 *            yyyy/MM/dd HH:mm:ss
	 * @return 如果转换成功,返回本地格式 yyyy-MM-dd HH:mm:ss,反之返回原格式
	 */
	public static String formatTime(String GPSTime) {
		// Tries the slash pattern first, then the dash pattern; if neither parses, the input is
		// returned unchanged. A value like yyyy/MM/dd HH:mm:ss comes back as yyyy-MM-dd HH:mm:ss.
		String time=GPSTime;
		SimpleDateFormat sdf = DateUtils.getSDF_YMDHMS_();
		SimpleDateFormat sdf1 = DateUtils.getSDF_YMDHMS();
		try {
			Date date = sdf.parse(GPSTime);
			time = sdf1.format(date);
		} catch (ParseException e) {
			try {
				// Parsing and reformatting with the same pattern normalises the value, for example
				// dropping any trailing text after the seconds, since parse stops at the end of
				// the pattern.
				time = sdf1.format(sdf1.parse(GPSTime));
			} catch (ParseException e1) {
			}
		}
		return time;
	}

	public static SimpleDateFormat getSDF_Fht_DMYHMS() {
		return sdf_FHT_DMYHMS;
	}

	public static SimpleDateFormat getSdf_FHT_YMDHMS() {
		return sdf_FHT_YMDHMS;
	}

	public static SimpleDateFormat getSDF_File_YMDHMS() {
		return sdf_File_YMDHMS;
	}

	public static SimpleDateFormat getSDF_HM() {
		return sdf_HM;
	}

	public static SimpleDateFormat getSDF_HMS() {
		return sdf_HMS;
	}

	public static SimpleDateFormat getSDF_YMD() {
		return sdf_YMD;
	}

	public static SimpleDateFormat getSDF_YMDHM() {
		return sdf_YMDHM;
	}

	public static SimpleDateFormat getSDF_YMDHMS() {
		return sdf_YMDHMS;
	}

	public static SimpleDateFormat getSDF_YMDHMS_() {
		return sdf_YMDHMS_;
	}

	/**
	 * 根据“秒”获取“天，时，分，秒”
	 * 
	 * @param second
	 * @return 天，时，分，秒
	 */
	public static String getTimeBySecond(int second) {
		// Only 0 returns "0秒". Units with a zero quotient are skipped and the loop stops once
		// nothing remains: 90061 gives "1天1时1分1秒", and 3600 gives "1时". A negative input yields an
		// empty string, because no quotient is positive.
		if (second == 0) {
			return "0秒";
		}
		int oneDay = 24 * 60 * 60;
		int oneHour = 60 * 60;
		int oneMinute = 60;
		StringBuilder sb = new StringBuilder();
		int[] temp = { oneDay, oneHour, oneMinute, 1 };
		String[] str = { "天", "时", "分", "秒" };
		for (int i = 0; i < temp.length; i++) {
			int quotient = second / temp[i];
			int remainder = second % temp[i];

			if (quotient > 0) {
				sb.append(second / temp[i] + str[i]);
				second = remainder;
				if (remainder == 0) {
					break;
				}
			}
		}
		return sb.toString();
	}

	public static Long getTimeSecondByDate(Date time) {
		// Formats with the yyyy-MM-dd HH:mm:ss pattern and then discards the date part, so the
		// result is seconds since midnight.
		String str = sdf_YMDHMS.format(time);
		return getTimeSecondByDateString(str);
	}

	/**
	 * 从时间上转换成秒 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param string
	 * @return
	 */
	public static Long getTimeSecondByDateString(String string) {
		// Splits on spaces and reads the second token as H:m:s; "x 01:02:03" gives 3723, "x 01:02"
		// gives 3720, and input without a space gives 0. A non-numeric field throws
		// NumberFormatException.
		Long result = 0L;
		String[] t = string.split(" ");
		if (t.length < 2) {
			result = 0L;
		} else {
			t = t[1].split(":");
			if (t.length >= 3) {
				result += Long.valueOf(t[0]) * 60 * 60;
				result += Long.valueOf(t[1]) * 60;
				result += Long.valueOf(t[2]);
			} else if (t.length >= 2) {
				result += Long.valueOf(t[0]) * 60 * 60;
				result += Long.valueOf(t[1]) * 60;
			} else if (t.length >= 1) {
				result += Long.valueOf(t[0]) * 60 * 60;
			}

		}
		return result;
	}
}
