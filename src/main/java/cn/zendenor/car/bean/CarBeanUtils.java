/*
 * Static helpers that scan a list of CarBean: lookups by TerminalID, counts of online, selected
 * and badly formatted entries, and prefix or selection filters. Two of the counters also write
 * phoneNoErr into beans whose TerminalID is not exactly 11 digits, so calling them changes state
 * that later counts read.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.android.LogToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CarBeanUtils {

	/**
	 * 只要有一个状态未知，就返回true
	 */
	public static boolean checkCarState(List<CarBean> cbs) {
		// States other than unKnow, phoneNoErr included, do not make this true; an empty list
		// gives false.
		for (CarBean cb : cbs) {
			if (cb.getOnlineState() == CarBean.OnlineState.unKnow) {
				return true;
			}
		}
		return false;
	}

	public static CarBean getCarBeanByTerminalID(List<CarBean> cbs,
			String TerminalID) {
		for (CarBean cb : cbs) {
			// Returns the first match. Each bean must have a non-null TerminalID, and a null
			// argument matches nothing.
			if (cb.getTerminalID().equals(TerminalID)) {
				return cb;
			}
		}
		return null;
	}

	public static StringBuffer getCarNoIsOnLine(List<CarBean> cbs) {
		StringBuffer sb = new StringBuffer();
		for (CarBean cb : cbs) {
			sb.append(cb.getVehicleNO()
					+ "--->"
					+ cb.getOnlineState()+"\n");
		}
		return sb;
	}

	public static int getCarOnLineStateByTerminalID(List<CarBean> cbs,
			String TerminalID) {
		CarBean cb = getCarBeanByTerminalID(cbs, TerminalID);
		if (cb != null) {
			return cb.getOnlineState();
		}
		return CarBean.OnlineState.unKnow;
	}

	public static List<CarBean> getFilterArray(List<CarBean> cbs) {
		List<CarBean> filters = new ArrayList<>();
		for (CarBean carBean : cbs) {
			if (carBean.getCarListSelectFilter() == CarBean.CarListSelectFilter.filter) {
				filters.add(carBean);
			}
		}
		return filters;
	}

	/**
	 * Case-sensitive prefix test. Because setVehicleNO stores upper case, filter "a" finds nothing
	 * while "A" finds "A123".
	 */
	public static List<CarBean> getFilterArray(List<CarBean> cbs, String filter) {
		List<CarBean> filters = new ArrayList<>();
		for (CarBean carBean : cbs) {
			if (carBean.getVehicleNO().startsWith(filter)) {
				filters.add(carBean);
			}
		}
		return filters;
	}

	public static int getFilterNum(List<CarBean> cbs) {
		int num = 0;
		for (CarBean carBean : cbs) {
			if (carBean.getCarListSelectFilter() == CarBean.CarListSelectFilter.filter) {
				num++;
			}
		}
		return num;
	}

	/**
	 * Counts the same thing as getFilterNum.
	 */
	public static int getFilterNumFromArrays(List<CarBean> cbs) {
		int b = 0;
		for (CarBean cb : cbs) {
			if (cb.getCarListSelectFilter() == CarBean.CarListSelectFilter.filter) {
				b++;
			}
		}
		return b;
	}

	/**
	 * Bad IDs are set to phoneNoErr before the onLine test, so a bean with a malformed ID is never
	 * counted, even if it was marked onLine before.
	 */
	public static int getNum_TerminalIDIsNotD_AndISOnLine(List<CarBean> cbs) {
		int result = 0;

		Pattern p = Pattern.compile("\\d{11}");
		for (CarBean cb : cbs) {
			if (!p.matcher(cb.getTerminalID()).matches()) {
				cb.setOnlineState(CarBean.OnlineState.phoneNoErr);
			}
			if (cb.getOnlineState() == CarBean.OnlineState.onLine) {
				result++;
			}
		}
		System.out.println("");
		return result;
	}

	/**
	 * 排除有问题的终端号的影响
	 */
	public static int getOnlineAndFilterNumFromArrays(List<CarBean> cbs) {
		// Bad IDs drop out only once they hold phoneNoErr, which setTerminalID and the two
		// ID-checking counters set. Counts beans that are both onLine and selected.
		int b = 0;
		for (CarBean cb : cbs) {
			if (cb.getOnlineState() == CarBean.OnlineState.onLine
					&& cb.getCarListSelectFilter() == CarBean.CarListSelectFilter.filter) {
				b++;
			}
		}
		return b;
	}

	/**
	 * TerminalID不格式的数目
	 */
	public static int getTerminalIDIsNotD(List<CarBean> cbs) {
		int result = 0;

		Pattern p = Pattern.compile("\\d{11}");
		for (CarBean cb : cbs) {
			if (!p.matcher(cb.getTerminalID()).matches()) {
				result++;
				cb.setOnlineState(CarBean.OnlineState.phoneNoErr);
				System.out.println("getTerminalIDIsNotD--->" + cb.getTerminalID() + "----" + result);
			}
		}
		System.out.println("");
		return result;
	}

	private static void printLog(String string) {
		LogToastUtils.printLog("CarBeanUtils", string);
	}

	/**
	 * 设置是否被筛选选中 1 是被筛选，0是未被选中
	 * 
	 * @param cbs
	 * @param carListSelectFilter
	 */
	public static void setFilter(List<CarBean> cbs, int carListSelectFilter) {
		// Writes one value to every bean; for example, 0 clears the selection, so getFilterNum on
		// the same list then returns 0.
		for (CarBean carBean : cbs) {
			carBean.setCarListSelectFilter(carListSelectFilter);
		}
	}

}
