/*
 * Parses, formats and compares date-time strings, and turns second counts into readable text and
 * clock strings into seconds. The formatting methods use nine static SimpleDateFormat instances
 * that the getters return by reference, so a setting one caller changes on an instance is seen by
 * every other user. The checkDay pair compares a gap against whole days, and formatTime rewrites
 * GPS times into the dash-separated layout.
 */
package cn.zendenor.car.utils.java;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	private static SimpleDateFormat sdf_FHT_DMYHMS = new SimpleDateFormat("ddMMyyHHmmss");
	private static SimpleDateFormat sdf_FHT_YMDHMS = new SimpleDateFormat("yyMMddHHmmss");
	private static SimpleDateFormat sdf_File_YMDHMS = new SimpleDateFormat("yyyyMMddHHmmss");
	private static SimpleDateFormat sdf_HM = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat sdf_HMS = new SimpleDateFormat("HH:mm:ss");
	private static SimpleDateFormat sdf_YMD = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat sdf_YMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat sdf_YMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat sdf_YMDHMS_ = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * 检测时间间隔是否在规定精度之内
	 * @param start 时间段起点
	 * @param end 时间段终点
	 * @param day 要求精度
	 * @return boolean 返回是否在精度之内
	 */
	public static boolean checkDay(SimpleDateFormat sdf, String start, String end, int day) {
       
        // The gap is end minus start, so an end before the start gives a negative gap and counts
        // as within range; a parse failure gives false.
        try {
        	//java 格式化类的解析方法 可以将特定格式的字符串转化为Date
			Date startDate = sdf.parse(start);
			Date endDate = sdf.parse(end);
	        System.out.println(startDate);
	        System.out.println(endDate);

	        //java.util.date 获取日期对象的毫秒值
	        Long s = startDate.getTime();
	        Long e = endDate.getTime();
	        System.out.println(s + "--->" + e);
	        
	        Long l = e - s;
	        Long target = day * 24 * 60 * 60 * 1000L;
	        System.out.println(l + "--->" +target);
	        // The test is strict: with day 2 the target is 172800000 ms, so a gap of exactly two
	        // days gives false and one ms less gives true.
	        if(l<target){
	        	return true;
	        }
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * 检测时间间隔是否在规定精度之内
	 * 默认格式化为 2014-04-30这种格式
	 * @param start 时间段起点
	 * @param end 时间段终点
	 * @param day 要求精度
	 * @return 返回是否在精度之内 
	 */
    public static boolean checkDay(String start, String end, int day) {
    	// The shared yyyy-MM-dd instance reads each string as midnight of its day, so only
    	// whole-day gaps are compared.
    	return checkDay(sdf_YMD, start, end, day);
    }
    
    /**
     * 格式化GPS发送的时间
     */
    public static String formatTime(String GPSTime){
    	SimpleDateFormat sdf = DateUtils.getSDF_YMDHMS_();
    	SimpleDateFormat outputFormat = DateUtils.getSDF_YMDHMS();
    	String time = null;
    	// First try the slash layout yyyy/MM/dd HH:mm:ss; on success the same instant is written
    	// back with dashes.
    	try {
			Date date = sdf.parse(GPSTime);
			time = outputFormat.format(date);
		} catch (ParseException e) {
			//第一种时间格式化出错了，再尝试下一种格式。
			try {
				// Second try: a string already in the dash layout is parsed and reformatted;
				// anything neither layout accepts is returned unchanged.
				time = outputFormat.format(outputFormat.parse(GPSTime));
			} catch (ParseException e1) {
				//串格式化也错误，还原成最原始串
				time = GPSTime;
			}
		}
    	return time;
    }
    
    /**
     * 获取“ddMMyyHHmmss”格式化时间类
     */
	public static SimpleDateFormat getSDF_Fht_DMYHMS() {
		return sdf_FHT_DMYHMS;
	}

	/**
     * 获取“yyMMddHHmmss”格式化时间类
     */
	public static SimpleDateFormat getSdf_FHT_YMDHMS() {
		return sdf_FHT_YMDHMS;
	}

	/**
     * 获取“yyyyMMddHHmmss”格式化时间类
     */
	public static SimpleDateFormat getSDF_File_YMDHMS() {
		return sdf_File_YMDHMS;
	}
	
	/**
	 * 获取“HH:mm”单例类
	 */
	public static SimpleDateFormat getSDF_HM() {
		return sdf_HM;
	}

	/**
	 * 获取“HH:mm:ss”单例类
	 */
	public static SimpleDateFormat getSDF_HMS() {
		return sdf_HMS;
	}

	/**
	 * 获取“yyyy-MM-dd”单例类
	 */
	public static SimpleDateFormat getSDF_YMD() {
		return sdf_YMD;
	}
	
	/**
	 * 获取“yyyy-MM-dd HH:mm”单例类
	 */
	public static SimpleDateFormat getSDF_YMDHM() {
		return sdf_YMDHM;
	}

	/**
	 * 获取“yyyy-MM-dd HH:mm:ss”单例类
	 */
	public static SimpleDateFormat getSDF_YMDHMS() {
		return sdf_YMDHMS;
	}

	/**
	 * 获取“yyyy/MM/dd HH:mm:ss”单例类
	 */
	public static SimpleDateFormat getSDF_YMDHMS_() {
		return sdf_YMDHMS_;
	}
	
    /**用秒级单位表示一段时间
     * @param second 秒数
     * @return 一段持续的时间
     */
    public static String getTimeBySecond(int second){
    	// Zero gives the fixed text 0秒; a negative count fails every quotient test below and
    	// yields an empty string.
    	if(second!=0){
    		final int oneDay = 24*60*60;
    		final int oneHour = 60*60;
    		final int oneMinute = 60;
    		StringBuilder sb = new StringBuilder();
    		// Divisors run from largest unit to smallest, units with zero quotient are skipped,
    		// and the loop stops once nothing remains: 3661 gives 1时1分1秒, 90000 gives 1天1时.
    		int[] temp = new int[]{oneDay,oneHour,oneMinute,1};
    		String[] str = new String[]{"天","时","分","秒"};
    		for(int i=0;i<temp.length;i++){
    			int quotient = second/temp[i];
    			int remainder = second%temp[i];
    			if(quotient>0){
    				sb.append(second/temp[i]+str[i]);
    				second = remainder;
    				if(remainder==0){
    					break;
    				}
    			}
    		}
    		return sb.toString();
    	}else{
    		return "0秒";
    	}
    }
    
    /**通过时间得到当前总秒数
     * @param time 时间
     * @return Long 表示当前时间是一天中的多少秒。
     */
    public static Long getTimeSecondByDate(Date time){
    	// Formatting uses the default time zone, so the result counts local clock seconds since
    	// midnight.
    	String str = sdf_YMDHMS.format(time);
    	return getTimeSecondByDateString(str);
    }
    
    /**通过时间得到当前总秒数
     * @param timeStr 形如“yyyy-MM-dd HH:mm:ss”的时间串
     * @return Long 表示当前时间是一天中的多少秒。
     */
    public static Long getTimeSecondByDateString(String timeStr){
    	Long result = 0L;
    	// A string without a space has no time part and yields 0; otherwise the text after the
    	// first space is split on colons.
    	String [] t = timeStr.split(" ");
    	if(t.length<2){
    		result = 0L;
    	}else{
    		 t = t[1].split(":");
    		 if(t.length>=3){
    			 // Fields add up as hours, minutes and seconds, e.g. 08:30:15 gives
    			 // 8*3600+30*60+15 = 30615; two fields are read as hours and minutes, one as
    			 // hours; a non-numeric field throws NumberFormatException.
    			 result += ((Long.valueOf(t[0]))*60L*60L);
    			 result += ((Long.valueOf(t[1]))*60L);
    			 result += Long.valueOf(t[2]);
    		 }else if(t.length>=2){
    			 result += (Long.valueOf(t[0]))*60L*60L;
    			 result += Long.valueOf(t[1])*60L;
    		 }else if(t.length>=1){
    			 result = result + Long.valueOf(t[0])*60L*60L;
    		 }
    	}
    	return result;
    }
	
}
