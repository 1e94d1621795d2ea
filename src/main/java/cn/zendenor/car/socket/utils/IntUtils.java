/*
 * Converts ints to big-endian bytes, and packs boolean flags into an int's bits and back, with bit
 * i matching index i.
 */
package cn.zendenor.car.socket.utils;

/**
 * int相关的工具
 */
public class IntUtils {

	/**
	 * getState(int)返回的数组长度：int的低31位，因此Integer.MAX_VALUE表示全部为true
	 */
	public static final int STATE_LENGTH = 31;

	/**
	 * int转为4个字节，高位在前(big-endian)
	 */
	public static byte[] getByteByInt(int i) {
		return new byte[] { (byte) (i >>> 24), (byte) (i >>> 16),
				(byte) (i >>> 8), (byte) i };
	}

	/**
	 * 把状态数组打包成int：第i项为true时第i位为1，null视为false
	 */
	public static int getState(Boolean[] state) {
		int result = 0;
		if (state == null) {
			return result;
		}
		for (int i = 0; i < state.length && i < 32; i++) {
			if (state[i] != null && state[i]) {
				// e.g. {true, null, true} gives 0b101 = 5.
				result |= 1 << i;
			}
		}
		return result;
	}

	/**
	 * 把int拆成状态数组：第i项为第i位是否为1，共STATE_LENGTH项
	 */
	public static Boolean[] getState(int state) {
		Boolean[] result = new Boolean[STATE_LENGTH];
		for (int i = 0; i < result.length; i++) {
			// Bit 31 is never read, so the sign bit of a negative state is dropped.
			result[i] = ((state >> i) & 0x01) == 1;
		}
		return result;
	}
}
