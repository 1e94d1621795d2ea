/*
 * Formats numbers with exactly two or six decimal places through shared DecimalFormat instances,
 * with float overloads widened to double.
 */
package com.utils.java;

import java.text.DecimalFormat;

public class NumFormatUtils {
	static DecimalFormat decimal2 = new DecimalFormat("0.00");

	public static String getDecimal2(double f) {
		return decimal2.format(f);
	}

	public static String getDecimal2(float f) {
		return decimal2.format(f);
	}

	static DecimalFormat decimal6 = new DecimalFormat("0.000000");

	public static String getDecimal6(double f) {
		return decimal6.format(f);
	}

	public static String getDecimal6(float f) {
		return decimal6.format(f);
	}
}
