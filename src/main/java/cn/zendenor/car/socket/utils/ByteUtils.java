/*
 * Helpers for building and reading TCP frames: an XOR checksum, conversion between byte arrays and
 * Byte lists, escaping and unescaping of the marker bytes, bit splitting, GBK encoding and
 * slicing. Escaping works on lists because it can make the body longer.
 */
package cn.zendenor.car.socket.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import cn.zendenor.car.socket.bean.TcpConstants;

/**
 * 字节数组相关的工具，用于TCP帧的校验和转义
 */
public class ByteUtils {

	/**
	 * 所有字节的异或值（校验码）
	 */
	public static byte getArrayXor(byte[] b) {
		byte result = 0;
		if (b == null) {
			return result;
		}
		for (int i = 0; i < b.length; i++) {
			// The XOR of an empty array is 0; e.g. {0x01, 0x02, 0x03} gives 0x00, since 1^2 is 3
			// and 3^3 is 0.
			result ^= b[i];
		}
		return result;
	}

	/**
	 * 数组转为集合
	 */
	public static ArrayList<Byte> getListByArray(byte[] b) {
		ArrayList<Byte> list = new ArrayList<Byte>(b == null ? 0 : b.length);
		if (b != null) {
			for (int i = 0; i < b.length; i++) {
				list.add(b[i]);
			}
		}
		return list;
	}

	/**
	 * 集合转为数组
	 */
	public static byte[] getArrayByList(ArrayList<Byte> list) {
		byte[] b = new byte[list == null ? 0 : list.size()];
		for (int i = 0; i < b.length; i++) {
			b[i] = list.get(i);
		}
		return b;
	}

	/**
	 * 转义：0x7E -> 0x7D 0x02，0x7D -> 0x7D 0x01
	 */
	public static ArrayList<Byte> escapeList(ArrayList<Byte> list) {
		// Escaping can at most double the length; the 8 extra slots only spare the list some
		// regrowth.
		ArrayList<Byte> result = new ArrayList<Byte>(list.size() + 8);
		for (int i = 0; i < list.size(); i++) {
			byte b = list.get(i);
			if (b == TcpConstants.LOGO) {
				result.add(TcpConstants.REPEAT_LOGO[0]);
				result.add(TcpConstants.REPEAT_LOGO[1]);
			} else if (b == TcpConstants.REPEAT_BODY[0]) {
				result.add(TcpConstants.REPEAT_BODY[0]);
				result.add(TcpConstants.REPEAT_BODY[1]);
			} else {
				result.add(b);
			}
		}
		return result;
	}

	/**
	 * 反转义：0x7D 0x02 -> 0x7E，0x7D 0x01 -> 0x7D。0x7D后跟其他字节时原样保留。
	 */
	public static ArrayList<Byte> escapeReverseList(ArrayList<Byte> list) {
		ArrayList<Byte> result = new ArrayList<Byte>(list.size());
		for (int i = 0; i < list.size(); i++) {
			byte b = list.get(i);
			// The bounds check leaves an escape byte at the very end, with nothing after it, as it
			// is.
			if (b == TcpConstants.REPEAT_LOGO[0] && i + 1 < list.size()) {
				byte next = list.get(i + 1);
				if (next == TcpConstants.REPEAT_LOGO[1]) {
					result.add(TcpConstants.LOGO);
					// Skips the second byte of the pair so that it is not copied again on its own.
					i++;
					continue;
				} else if (next == TcpConstants.REPEAT_BODY[1]) {
					result.add(TcpConstants.REPEAT_BODY[0]);
					i++;
					continue;
				}
			}
			result.add(b);
		}
		return result;
	}

	/**
	 * 字节的8个位，每项为0或1。下标0为最高位(bit7)，下标7为最低位(bit0)
	 */
	public static byte[] getBitArrayByByte(byte b) {
		byte[] bits = new byte[8];
		for (int i = 0; i < 8; i++) {
			// e.g. 0xA5 gives 1,0,1,0,0,1,0,1.
			bits[i] = (byte) ((b >> (7 - i)) & 0x01);
		}
		return bits;
	}

	/**
	 * 字符串的GBK字节，null返回空数组
	 */
	public static byte[] getGBKByteByString(String s) {
		if (s == null) {
			return new byte[0];
		}
		try {
			return s.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If GBK is unavailable this falls back to the platform default charset, so the bytes
			// may then differ from GBK.
			return s.getBytes();
		}
	}

	/**
	 * 复制数组的一段，from包含，to不包含（同Arrays.copyOfRange）
	 */
	public static byte[] copyOfRange(byte[] b, int from, int to) {
		return Arrays.copyOfRange(b, from, to);
	}
}
