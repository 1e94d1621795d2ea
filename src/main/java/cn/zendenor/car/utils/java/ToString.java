package cn.zendenor.car.utils.java;

import android.util.SparseBooleanArray;

import java.util.List;

/**
 * 打印日志用的字符串
 */
public class ToString {

	/**
	 * @return 如 {2=true, 5=false}, null 时为 "null"
	 */
	public static String toString(SparseBooleanArray array) {
		if (array == null)
			return "null";
		StringBuilder sb = new StringBuilder("{");
		int size = array.size();
		for (int i = 0; i < size; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(array.keyAt(i)).append('=').append(array.valueAt(i));
		}
		return sb.append('}').toString();
	}

	/**
	 * @return 如 [0, 3], null 时为 "null"
	 */
	public static String toString(List<Integer> list) {
		return String.valueOf(list);
	}
}
