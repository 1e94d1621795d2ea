/*
 * Keeps one shared SimpleDateFormat per pattern behind static getters and builds small helpers on
 * them. They turn a date into seconds since midnight by formatting it and reparsing the clock
 * part, write a second count with day, hour, minute and second units, test whether two date
 * strings lie less than some days apart, and rewrite slash-separated timestamps into the dash
 * pattern.
 */
package cn.zendenor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	/**
	 * The getters return these same objects, so a setting any caller changes on one, such as its
	 * time zone, applies to every later user.
	 */
	private static SimpleDateFormat sdf_FHT_DMYHMS = new SimpleDateFormat("ddMMyyHHmmss");
	private static SimpleDateFormat sdf_FHT_YMDHMS = new SimpleDateFormat(
			"yyMMddHHmmss");
	private static SimpleDateFormat sdf_HM = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat sdf_HMS = new SimpleDateFormat("HH:mm:ss");
	private static SimpleDateFormat sdf_YMD = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat sdf_YMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat sdf_YMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat sdf_File_YMDHMS = new SimpleDateFormat("yyyyMMddHHmmss");
	private static SimpleDateFormat sdf_YMDHMS_ = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	
	public static SimpleDateFormat getSDF_Fht_DMYHMS() {
		return sdf_FHT_DMYHMS;
	}

	public static SimpleDateFormat getSdf_FHT_YMDHMS() {
		return sdf_FHT_YMDHMS;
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

	public static SimpleDateFormat getSDF_File_YMDHMS() {
		return sdf_File_YMDHMS;
	}
	
	public static SimpleDateFormat getSDF_YMDHMS_() {
		return sdf_YMDHMS_;
	}
	
	/**
	 * The dash pattern always yields a space and three clock fields, and the date part is then
	 * dropped, so the result is seconds since midnight in the formatter's time zone.
	 */
	public static Long getTimeSecondByDate(Date time) {
		String dateString = sdf_YMDHMS.format(time);
		return getTimeSecondByDateString(dateString);
	}

	public static Long getTimeSecondByDateString(String timeStr) {
		Long result = 0L;
		// Only the text after the first space counts, and without a space the result is 0. Missing
		// minute or second fields count as zero, and a non-numeric field throws
		// NumberFormatException. For example, "2020-01-02 10:20:30" gives 10*3600 + 20*60 + 30 =
		// 37230.
		String[] split = timeStr.split(" ");
		if (split.length < 2) {
			result = 0L;
		} else {
			split = split[1].split(":");
			if (split.length >= 3) {
				result = result + Long.valueOf(split[0]) * 60L * 60L + Long.valueOf(split[1]) * 60L
						+ Long.valueOf(split[2]);

			} else if (split.length >= 2) {
				result = result + Long.valueOf(split[0]) * 60L * 60L + Long.valueOf(split[1]) * 60L;
			} else if (split.length >= 1) {
				result = result + Long.valueOf(split[0]) * 60L * 60L;
			}
		}
		return result;
	}
	
	public static String getTimeBySecond(int second) {
		if (second != 0) {
			int oneDay = 1 * 24 * 60 * 60;
			int oneHour = 1 * 60 * 60;
			int oneMinute = 1 * 60;
			StringBuilder sb = new StringBuilder();
			int[] temp = { oneDay, oneHour, oneMinute, 1 };
			String[] units = { "天", "时", "分", "秒" };

			// Units go largest first, only non-zero quotients are written, and the loop stops once
			// nothing remains: 3661 gives 1时1分1秒 and 3600 gives 1时. A negative count never has a
			// positive quotient, so it yields an empty string.
			for (int i = 0; i < temp.length; i++) {
				int quotient = second / temp[i];
				int remainder = second % temp[i];
				if (quotient > 0) {
					sb.append(second / temp[i] + units[i]);
					second = remainder;
					if (remainder == 0) {
						break;
					}

				}
			}
			return sb.toString();
		} else {
			return "0秒";
		}
	}
	
	
	/**
	 * <p>Description:比较时间相差是否小于X天<br>
	 * 
	 */
	public static boolean checkDay(SimpleDateFormat sdf,String start, String end, int day) {
		// A parse failure prints the stack trace and returns false. The test is strict and signed:
		// with the default yyyy-MM-dd overload, 2020-01-01 to 2020-01-03 with day 2 is exactly
		// 172800000 ms, so false. An end before the start gives true for any non-negative day.
		try {
			Date startDate = sdf.parse(start);
			Date endDate = sdf.parse(end);
			System.out.println(startDate);
			System.out.println(endDate);
			Long startL = startDate.getTime();
			Long endL = endDate.getTime();
			System.out.println(startL+"--->"+endL);
			Long differ = endL - startL;
			Long dayL = day * 24 * 60 * 60*1000L;
			
			System.out.println(differ+"--->"+dayL);
			
			if (differ < dayL) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	public static boolean checkDay( String start, String end, int day) {
		return checkDay(DateUtils.getSDF_YMD(),start, end, day);
	}
	
	/**
	 * GPS/BDS时间格式化
	 */
	public static String formatTime(String GPSTime){
        // Slash input is rewritten with dashes, so 2020/01/02 03:04:05 becomes 2020-01-02
        // 03:04:05. Dash input is parsed and formatted again, and text matching neither pattern is
        // returned unchanged.
        SimpleDateFormat sdf = DateUtils.getSDF_YMDHMS_();
        SimpleDateFormat outputFormat = DateUtils.getSDF_YMDHMS();
		String time;
		try {
			Date date = sdf.parse(GPSTime);
			time = outputFormat.format(date); 
		} catch (ParseException e1) {
			try {
				Date parse = outputFormat.parse(GPSTime);
				time = outputFormat.format(parse);
			} catch (ParseException e) {
				time = GPSTime;
			}  
		}
		return time;
	}

}
