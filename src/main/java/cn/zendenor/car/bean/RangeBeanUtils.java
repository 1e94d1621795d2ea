/*
 * Adds up all the Integer values in the map and returns the total; an empty map gives 0.
 */
package cn.zendenor.car.bean;

import java.util.Map;
import java.util.Set;

public class RangeBeanUtils {
	public static int getRangeCount(Map<String, Integer> range) {
		Set<Map.Entry<String, Integer>> set = range.entrySet();
		int result = 0;
		for (Map.Entry<String, Integer> entry : set) {
			result += entry.getValue();
		}
		return result;
	}
}
