/*
 * Appends an item to a list only when no element already equals it.
 */
package cn.zendenor.car.utils.java;

import java.util.List;

public class ListUtils {

	/**
	 * list添加相同元素的时候，list数组中，只保持一个元素
	 */
	public static <T> void add(List<T> mfs, T item) {
		for (T t : mfs) {
			if (t.equals(item)) {
				return;
			}
		}
		mfs.add(item);
	}
}
