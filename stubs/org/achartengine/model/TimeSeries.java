/*
 * Stand-in for the AChartEngine chart library (org.achartengine.model.TimeSeries), which no
 * registry serves. An XYSeries whose x values are dates, kept as epoch milliseconds.
 */
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}

	public synchronized void add(Date x, double y) {
		add(x.getTime(), y);
	}
}
