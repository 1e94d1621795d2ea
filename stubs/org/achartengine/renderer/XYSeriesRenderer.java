/*
 * Stand-in for the AChartEngine chart library (org.achartengine.renderer.XYSeriesRenderer), which
 * no registry serves. How one series is drawn: its colour and line width.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	private int color = Color.BLUE;
	private float lineWidth = 1;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/** The stand-in chart draws lines only, so the point style is not used. */
	public void setPointStyle(PointStyle pointStyle) {
	}
}
