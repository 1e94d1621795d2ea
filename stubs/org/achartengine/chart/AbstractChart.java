/*
 * Stand-in for the AChartEngine chart library (org.achartengine.chart.AbstractChart), which no
 * registry serves. The base of every chart a GraphicalView shows.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractChart {

	/**
	 * Draws the whole chart into the given bounds of the canvas.
	 */
	public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}
