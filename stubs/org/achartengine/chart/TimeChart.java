/*
 * Stand-in for the AChartEngine chart library (org.achartengine.chart.TimeChart), which no registry
 * serves. An XYChart whose x values are epoch milliseconds, labelled with a date format.
 */
package org.achartengine.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class TimeChart extends XYChart {

	private final DateFormat format;

	public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
		super(dataset, renderer);
		this.format = format == null ? DateFormat.getDateTimeInstance() : new SimpleDateFormat(format);
	}

	@Override
	protected String getXLabel(double x) {
		return format.format(new Date((long) Math.rint(x)));
	}
}
