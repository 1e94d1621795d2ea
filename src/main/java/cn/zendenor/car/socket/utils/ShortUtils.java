/*
 * Splits a short into two big-endian bytes, e.g. 0x1234 into 0x12, 0x34.
 */
package cn.zendenor.car.socket.utils;

/**
 * short相关的工具
 */
public class ShortUtils {

	/**
	 * short转为2个字节，高位在前(big-endian)
	 */
	public static byte[] getByteByShort(short s) {
		return new byte[] { (byte) (s >>> 8), (byte) s };
	}
}
