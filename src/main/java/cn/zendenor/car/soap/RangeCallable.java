/*
 * Computes a day count for a date range as a task that can be run in the background.
 */
package cn.zendenor.car.soap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class RangeCallable implements Callable<Map<String, Integer>> {
	Object imp_tId;
	String serverHost;
	String startDate;
	String endDate;
	private String date;
	public RangeCallable(Object imp_tId, String serverHost, String startDate, String endDate, String date) {
		this.imp_tId = imp_tId;
		this.serverHost = serverHost;
		this.startDate = startDate;
		this.endDate = endDate;
		this.date = date;
	}

	@Override
	public Map<String, Integer> call() throws Exception {
		Map<String, Integer> map=new HashMap<>();
		// Exceptions from the web service call are not caught and propagate to whoever reads the
		// task's result.
		int rangeDay = WebServiceUtils.getInstance().getRangeDay(imp_tId, serverHost, startDate, endDate);
		System.out.println("rangeDay:"+	rangeDay);
		// One-entry map keyed by date, so several tasks' results can be merged into one map.
		map.put(date, rangeDay);
		return map;
	}


}
