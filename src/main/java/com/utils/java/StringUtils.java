/*
 * Checks strings by character class and by digit patterns, and trims leading or trailing
 * whitespace and control characters. The checks are plain pattern and Unicode-block tests with no
 * further validation.
 */
package com.utils.java;

import java.lang.Character.UnicodeBlock;

public class StringUtils {
	/**
	 * Besides CJK ideographs, this also accepts any character in the general punctuation, CJK
	 * symbol and full-width form blocks.
	 */
	public static boolean isChinese(char c) {
		UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	public static boolean isChinese(String string) {
		// Null and empty strings return true; the first character outside the accepted blocks
		// makes the result false.
		boolean res = true;
		if (string != null) {
			char[] cTemp = string.toCharArray();
			for (int i = 0; i < string.length(); i++) {
				if (!isChinese(cTemp[i])) {
					res = false;
					break;
				}
			}
		}

		return res;
	}

	// 判断是否为空字符串 空(同null),长度为0,""
	public static boolean isEmpty(String string) {
		return string == null || string.length() < 1;
	}

	// 判断字符串是否为数字
	public static boolean isNum(String string) {
		// Requires at least one character, and only ASCII digits 0–9 match \d here; signs and
		// decimal points are rejected.
		return !isEmpty(string) && string.matches("\\d*");
	}

	/**
	 * 去除首空格
	 * 
	 * @param string
	 * @return
	 */
	public static String trimFirst(String string) {
		char[] value = string.toCharArray();
		int start = 0, end = string.length() - 1;
		// Every character at or below the space character, including tabs and newlines, counts as
		// whitespace; an all-blank string becomes "".
		while (start <= end && value[start] <= ' ') {
			start++;
		}
		return string.substring(start, end + 1);
	}

	/**
	 * 
	 * 去除尾空格
	 * 
	 * @param string
	 * @return
	 */
	public static String trimLast(String string) {
		char[] value = string.toCharArray();
		int end = string.length() - 1;
		while (end >= 0 && value[end] <= ' ') {
			end--;
		}
		return string.substring(0, end + 1);
	}

	/**
	 * 是否为规则的银行账号(至少15位数字)
	 * 
	 * @param string
	 * @return
	 */
	public static boolean validBankAccount(String string) {
		return string.matches("\\d*") && string.length() >= 15;
	}

	/**
	 * 是否为合法的身份证
	 * 
	 * @param string
	 * @return
	 */
	public static boolean validID(String string) {
		// Checks only the shape (17 digits, then a digit or x/X); the check character is not
		// verified.
		return string.matches("\\d{17}[\\dxX]");
	}

	/**
	 * 是否为合法的手机号
	 * 
	 * @param string
	 * @return
	 */
	public static boolean validPhone(String string) {
		// Exactly 11 digits, with no check on the leading digits.
		return string.matches("\\d{11}");
	}
}
