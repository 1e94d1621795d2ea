/*
 * Holds one public static string, EXIT, for other code to read.
 */
package cn.zendenor.car.utils.android;

public class APPConstant {
	public static String EXIT = "com.fhtgps.fenghuotai.exit";
}
