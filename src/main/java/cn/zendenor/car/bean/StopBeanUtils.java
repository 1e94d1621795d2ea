/*
 * Totals the TimeNum minutes of a stop list and formats the total by passing seconds to
 * DateUtils.getTimeBySecond. For example, stops of 5 and 12 give 17 minutes, passed as 1020
 * seconds.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.util.ArrayList;

public class StopBeanUtils
{

	public static String getFomatStopSecond(ArrayList<StopBean> stop) {
		int minutes=getStopMinutes(stop);
		return DateUtils.getTimeBySecond(minutes*60);
	}
	
	public static int getStopMinutes(ArrayList<StopBean> stop){
		int result=0;
		for(StopBean stopBean:stop){
			result=result+stopBean.TimeNum;
		}
		return result;
	}
}
