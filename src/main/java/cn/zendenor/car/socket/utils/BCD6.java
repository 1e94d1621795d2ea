/*
 * getByteByString12 and getStringByByte6 convert between a digit string and six packed BCD bytes.
 * The reverse direction drops one leading zero, so an 11-digit phone number comes back unchanged.
 */
package cn.zendenor.car.socket.utils;

/**
 * 6字节BCD码（12位数字）：终端手机号与GPS时间
 */
public class BCD6 {

	/**
	 * 数字串左补0到12位，每字节两位数字，高半字节在前，共6字节。null返回全0。
	 * 例如 "13800138000" -> 01 38 00 13 80 00
	 */
	public static byte[] getByteByString12(String s) {
		byte[] b = new byte[6];
		if (s == null) {
			return b;
		}
		StringBuilder sb = new StringBuilder(12);
		for (int i = s.length(); i < 12; i++) {
			sb.append('0');
		}
		sb.append(s);
		// Longer strings keep their last 12 digits.
		String digits = sb.substring(sb.length() - 12);
		for (int i = 0; i < 6; i++) {
			int high = Character.digit(digits.charAt(i * 2), 10);
			int low = Character.digit(digits.charAt(i * 2 + 1), 10);
			// Character.digit returns -1 for a non-digit, which is written as 0 here; e.g. "12a4"
			// pads to eight zeros plus "12a4", giving 00 00 00 00 12 04.
			b[i] = (byte) (((high < 0 ? 0 : high) << 4) | (low < 0 ? 0 : low));
		}
		return b;
	}

	/**
	 * 6字节BCD码转为数字串，去掉开头的一个'0'：
	 * 手机号 01 38 00 13 80 00 -> "13800138000"（11位，同TerminalID），
	 * 时间 24 01 15 10 30 00 -> "240115103000"（12位，yyMMddHHmmss）。
	 * 2000-2009年的时间因此会少一位。
	 */
	public static String getStringByByte6(byte[] b) {
		StringBuilder sb = new StringBuilder(12);
		for (int i = 0; i < 6 && i < b.length; i++) {
			sb.append(Character.forDigit((b[i] >> 4) & 0x0F, 16));
			sb.append(Character.forDigit(b[i] & 0x0F, 16));
		}
		if (sb.length() > 0 && sb.charAt(0) == '0') {
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}
}
