/*
 * Static helpers for copying, merging, converting and searching arrays, and for turning a map's
 * entries into a list of key/value holders. The methods share no state and can be called in any
 * order. getIndexByByArrayBlur sorts the array it is given in place, and the String overload of
 * getIndexByArrayValue matches by containment rather than equality.
 */
package cn.zendenor.car.utils.java;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ArrayUtils {
	/**
	 * Requires start ≤ end and 0 ≤ start ≤ original.length. The result always has end - start
	 * slots, and slots past the end of original stay null; for example, length 3, start 1, end 5
	 * gives 4 slots, 2 copied elements and 2 nulls.
	 */
	public static Object[] copyOfRange(Object[] original, int start, int end) {
		if (start > end)
			throw new IllegalArgumentException();
		int originalLength = original.length;
		if (start < 0 || start > originalLength)
			throw new ArrayIndexOutOfBoundsException();
		int resultLength = end - start;
		int copyLength = Math.min(resultLength, originalLength - start);
		Object[] result = (new Object[resultLength]);
		System.arraycopy(original, start, result, 0, copyLength);
		return result;
	}

	/**
	 * Unlike the Object[] version above, end is inclusive and must lie inside original: from 0 to
	 * length - 1 copies the whole array.
	 */
	public static Boolean[] copyOfRange(Boolean[] original, int start, int end) {
		return Arrays.copyOfRange(original, start, end + 1);
	}

	/**
	 * 合并两个数组: 取a的前length个, 后面接上b的全部
	 * 
	 * @return 长度为 length + b.length
	 */
	public static Boolean[] mergeBoolen(Boolean[] a, int length, Boolean[] b) {
		// length must not exceed a.length, or arraycopy throws; with a of length 5, length 2 and b
		// of length 3 the result is a[0], a[1], b[0], b[1], b[2].
		Boolean[] result = new Boolean[length + b.length];
		System.arraycopy(a, 0, result, 0, length);
		System.arraycopy(b, 0, result, length, b.length);
		return result;
	}

	/**
	 * Copies the list's elements in index order into a new array of the same size; an empty list
	 * gives an empty array.
	 */
	public static Bitmap[] getArrayByList(List<Bitmap> bms) {
		int length = bms.size();
		Bitmap[] bitmaps = new Bitmap[length];
		for (int i = 0; i < length; i++) {
			bitmaps[i] = bms.get(i);
		}
		return bitmaps;
	}

	/**
	 * Linear scan that returns the first matching index, so duplicates report their earliest
	 * position; -1 means not found.
	 */
	public static int getIndexByArrayValue(int[] ids, int id) {
		for (int i = 0; i < ids.length; i++) {
			if (id == ids[i])
				return i;
		}
		return -1;
	}

	public static int getIndexByArrayValue(short[] ids, short id) {
		for (int i = 0; i < ids.length; i++) {
			if (id == ids[i])
				return i;
		}
		return -1;
	}

	/**
	 * Compares with id.equals, so id must be non-null while array elements may be null.
	 */
	public static int getIndexByArrayValue(Object[] ids, Object id) {
		for (int i = 0; i < ids.length; i++) {
			if (id.equals(ids[i]))
				return i;
		}
		return -1;
	}

	/**
	 * An element matches when id contains it, so element "log" matches id "catalog" and an empty
	 * element matches any id; the first such element wins.
	 */
	public static int getIndexByArrayValue(String[] ids, String id) {
		for (int i = 0; i < ids.length; i++) {
			if (id.contains(ids[i]))
				return i;
		}
		return -1;
	}

	/**
	 * 将数组排序后,取得不大于目标值的最后一个元素的下标,没有返回0
	 * 
	 * @param array
	 * @param value
	 * @return
	 */
	public static int getIndexByByArrayBlur(int[] array, int value) {
		// Sorting changes the caller's array. For [5, 1, 3] and value 4 the sorted array is [1, 3,
		// 5]: index 0 and 1 qualify, 5 > 4 stops the loop, and 1 is returned. A value below every
		// element also returns 0, the same as a match at index 0.
		Arrays.sort(array);
		int result = 0;
		for (int i = 0; i < array.length; i++) {
			int j = array[i];
			if (value >= j) {
				result = i;
			}
			if (j > value) {
				break;
			}
		}
		return result;
	}

	/**
	 * Wraps each entry in a MapBean; list order follows the map's entrySet iteration order.
	 */
	public static ArrayList<MapBean> getListByMap(Map<?, ?> map) {
		Set<?> set = map.entrySet();
		ArrayList<MapBean> mbs = new ArrayList<ArrayUtils.MapBean>();
		for (Object obj : set) {
			@SuppressWarnings("unchecked")
			Entry<? extends Object, ? extends Object> entry = (Entry<? extends Object, ? extends Object>) obj;
			mbs.add(new MapBean(entry.getKey(), entry.getValue()));
		}
		return mbs;
	}

	/**
	 * Mutable key/value pair detached from the map, so setters do not write back to it.
	 */
	public static class MapBean {
		Object key;
		Object value;

		public MapBean(Object key, Object value) {
			super();
			this.key = key;
			this.value = value;
		}

		public Object getKey() {
			return key;
		}

		public Object getValue() {
			return value;
		}

		public void setKey(Object key) {
			this.key = key;
		}

		public void setValue(Object value) {
			this.value = value;
		}
	}

	/**
	 * 是否为空的
	 * @param l
	 * @return
	 */
	public static <T> boolean isEmpty(List<T> l) {
		return l == null || l.size() < 1;
	}
}
