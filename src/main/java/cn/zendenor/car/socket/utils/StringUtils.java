/*
 * Formats byte arrays as upper-case hex for logging; each byte is split into its high and low
 * nibble, so (byte) 0x8F prints as 8F.
 */
package cn.zendenor.car.socket.utils;

/**
 * 字符串相关的工具
 */
public class StringUtils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * 字节数组的十六进制字符串，每个字节两位，以空格分隔，如 "7E 8F E3"
	 */
	public static String getHexString(byte[] b) {
		if (b == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(b.length * 3);
		for (int i = 0; i < b.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(HEX[(b[i] >> 4) & 0x0F]);
			sb.append(HEX[b[i] & 0x0F]);
		}
		return sb.toString();
	}
}
