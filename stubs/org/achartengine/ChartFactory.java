/*
 * Stand-in for the AChartEngine chart library (org.achartengine.ChartFactory), which no registry
 * serves. Builds chart views; only the time chart is kept.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.TimeChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	private ChartFactory() {
	}

	/**
	 * A view drawing the dataset as lines over time; x values are epoch milliseconds and the x
	 * labels use the given date format. The renderer must have one series renderer per series.
	 */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		if (dataset == null || renderer == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer must not be null and must have the same number of series");
		}
		return new GraphicalView(context, new TimeChart(dataset, renderer, format));
	}
}
