/*
 * Stand-in for the AChartEngine chart library (org.achartengine.chart.PointStyle), which no
 * registry serves. Only the style the app picks is kept; points are drawn as the line itself.
 */
package org.achartengine.chart;

public enum PointStyle {
	POINT
}
