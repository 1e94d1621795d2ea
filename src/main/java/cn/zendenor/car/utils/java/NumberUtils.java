package cn.zendenor.car.utils.java;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils{
	
	/**
	 * Each getter reapplies its own pattern to this single instance, so a format obtained earlier
	 * changes when another getter is called. Its symbols are fixed ('.' as the decimal point,
	 * digits 0-9) whatever the device locale, so each pattern reads as written.
	 */
	public static DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
	
	/**通过int src返回一个格式化为length位数的字符串，不足位数时前面补空格
	 * @param src 要格式化的对象
	 * @param length intger的位数
	 * @return 格式化后的字符串
	 */
	public static String getFromatInt(int src,int length){
		// Leading spaces pad the value to length, so (5, 3) gives "  5" and (42, 3) gives " 42". A
		// value wider than length is appended in full.
		StringBuilder sb = new StringBuilder();
		for(int i = length-1;i>=0;i--){
			double tar = Math.pow(10, i);
			if(src<tar){
				if(tar==1){
					sb.append(src);
				}else{
					sb.append(" ");
				}
			}else{
				sb.append(src);
				break;
			}
		}
		return sb.toString();
	}
	
	/**
	 * 获取格式化为三位数整数的格式类
	 */
	public static DecimalFormat getIntThree() {
		df.applyLocalizedPattern("000");
		return df;
	}

	/**
	 * 获取格式化为两位数整数的格式类
	 */
	public static DecimalFormat getIntTwo() {
		df.applyLocalizedPattern("00");
		return df;
	}

	/**
	 * 经纬度格式化成 #00.000000类
	 */
	public static DecimalFormat getLatLngFormat() {
		df.applyLocalizedPattern("#00.000000");
		return df;
	}

}
