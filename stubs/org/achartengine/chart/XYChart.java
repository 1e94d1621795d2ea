/*
 * Stand-in for the AChartEngine chart library (org.achartengine.chart.XYChart), which no registry
 * serves. Draws every series of the dataset as a plain line on one shared pair of axes: grid,
 * axis labels, the lines, and a legend row at the bottom. The plot area and the value range of the
 * last layout are kept, so a screen point can be turned back into data values.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class XYChart extends AbstractChart {

	protected final XYMultipleSeriesDataset dataset;
	protected final XYMultipleSeriesRenderer renderer;

	/** screen area inside the margins, where the lines are drawn */
	private final Rect plot = new Rect();
	private double minX = 0, maxX = 1, minY = 0, maxY = 1;

	protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/**
	 * Works out the plot area for a chart drawn in the given bounds, and the value range of the
	 * data. Below the plot there is one row for the x labels and one for the legend.
	 */
	public void layout(int x, int y, int width, int height) {
		boolean any = false;
		double x0 = 0, x1 = 0, y0 = 0, y1 = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				double vx = series.getX(i);
				double vy = series.getY(i);
				if (!any) {
					x0 = x1 = vx;
					y0 = y1 = vy;
					any = true;
				} else {
					x0 = Math.min(x0, vx);
					x1 = Math.max(x1, vx);
					y0 = Math.min(y0, vy);
					y1 = Math.max(y1, vy);
				}
			}
		}
		if (!any) {
			x0 = 0;
			x1 = 1;
			y0 = 0;
			y1 = 1;
		}
		// A single value still needs a range to spread over the plot.
		if (x1 <= x0) {
			x0 -= 1;
			x1 += 1;
		}
		if (y1 <= y0) {
			y0 -= 1;
			y1 += 1;
		}
		minX = x0;
		maxX = x1;
		minY = y0;
		maxY = y1;

		// The margins are widened where the axis labels would not fit in them.
		int[] m = renderer.getMargins();
		Paint measure = new Paint();
		measure.setTextSize(renderer.getLabelsTextSize());
		float yLabelWidth = 0;
		int yCount = Math.max(1, renderer.getYLabels());
		for (int i = 0; i < yCount; i++) {
			yLabelWidth = Math.max(yLabelWidth, measure.measureText(getLabel(yLabelValue(i, yCount))));
		}
		float xLabelWidth = measure.measureText(getXLabel(maxX));
		int labelRow = (int) (renderer.getLabelsTextSize() * 1.5f);
		int legendRow = (int) (renderer.getLegendTextSize() * 1.5f);
		int left = x + Math.max(m[1], (int) (yLabelWidth + renderer.getYLabelsPadding()) + 4);
		int top = y + Math.max(m[0], (int) renderer.getLabelsTextSize());
		int right = x + width - Math.max(m[3], (int) (xLabelWidth / 2) + 4);
		int bottom = y + height - m[2] - labelRow - legendRow;
		plot.set(left, top, Math.max(left, right), Math.max(top, bottom));
	}

	/**
	 * Data values {x, y} at a screen point, read from the plot area of the last layout.
	 */
	public double[] toRealPoint(float screenX, float screenY) {
		double x = minX;
		double y = minY;
		if (plot.width() > 0) {
			x = minX + (screenX - plot.left) * (maxX - minX) / plot.width();
		}
		if (plot.height() > 0) {
			y = minY + (plot.bottom - screenY) * (maxY - minY) / plot.height();
		}
		return new double[] { x, y };
	}

	/**
	 * Whether a screen point lies inside the plot area of the last layout.
	 */
	public boolean CheckScreenPoint(float screenX, float screenY) {
		return plot.width() > 0 && plot.height() > 0 && screenX >= plot.left && screenX <= plot.right
				&& screenY >= plot.top && screenY <= plot.bottom;
	}

	/** text of an x label */
	protected String getXLabel(double x) {
		return getLabel(x);
	}

	protected String getLabel(double value) {
		if (Math.abs(value - Math.rint(value)) < 1e-9) {
			return String.valueOf((long) Math.rint(value));
		}
		return String.format("%.1f", value);
	}

	private double yLabelValue(int i, int yCount) {
		return yCount == 1 ? minY : minY + i * (maxY - minY) / (yCount - 1);
	}

	private float toScreenX(double x) {
		return (float) (plot.left + (x - minX) * plot.width() / (maxX - minX));
	}

	private float toScreenY(double y) {
		return (float) (plot.bottom - (y - minY) * plot.height() / (maxY - minY));
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		layout(x, y, width, height);
		paint.reset();
		paint.setAntiAlias(true);

		// background: the margins colour over everything, then the plot background
		paint.setStyle(Paint.Style.FILL);
		if (Color.alpha(renderer.getMarginsColor()) != 0) {
			paint.setColor(renderer.getMarginsColor());
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
		if (renderer.isApplyBackgroundColor()) {
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(plot, paint);
		}

		int xCount = Math.max(1, renderer.getXLabels());
		int yCount = Math.max(1, renderer.getYLabels());
		float labelSize = renderer.getLabelsTextSize();
		paint.setTextSize(labelSize);
		paint.setStrokeWidth(1);

		// y labels and horizontal grid lines
		for (int i = 0; i < yCount; i++) {
			double v = yLabelValue(i, yCount);
			float sy = toScreenY(v);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(plot.left, sy, plot.right, sy, paint);
			}
			paint.setColor(renderer.getYLabelsColor());
			paint.setTextAlign(renderer.getYLabelsAlign());
			canvas.drawText(getLabel(v), plot.left - renderer.getYLabelsPadding(), sy + labelSize / 3, paint);
		}

		// x labels and vertical grid lines
		for (int i = 0; i < xCount; i++) {
			double v = xCount == 1 ? minX : minX + i * (maxX - minX) / (xCount - 1);
			float sx = toScreenX(v);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(sx, plot.top, sx, plot.bottom, paint);
			}
			paint.setColor(renderer.getXLabelsColor());
			paint.setTextAlign(renderer.getXLabelsAlign());
			canvas.drawText(getXLabel(v), sx, plot.bottom + labelSize * 1.2f, paint);
		}

		// axes
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
		canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);

		// the series, each as one line in its renderer's colour
		int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
		canvas.save();
		canvas.clipRect(plot);
		for (int s = 0; s < count; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth());
			int n = series.getItemCount();
			if (n == 1) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(toScreenX(series.getX(0)), toScreenY(series.getY(0)), r.getLineWidth(), paint);
			} else if (n > 1) {
				paint.setStyle(Paint.Style.STROKE);
				Path path = new Path();
				path.moveTo(toScreenX(series.getX(0)), toScreenY(series.getY(0)));
				for (int i = 1; i < n; i++) {
					path.lineTo(toScreenX(series.getX(i)), toScreenY(series.getY(i)));
				}
				canvas.drawPath(path, paint);
			}
		}
		canvas.restore();

		// legend row: a short line in the series colour, then its title
		float legendSize = renderer.getLegendTextSize();
		float ly = y + height - renderer.getMargins()[2] - legendSize * 0.4f;
		float lx = plot.left;
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(legendSize);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int s = 0; s < count; s++) {
			String title = dataset.getSeriesAt(s).getTitle();
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth());
			canvas.drawLine(lx, ly - legendSize / 3, lx + legendSize * 1.5f, ly - legendSize / 3, paint);
			lx += legendSize * 2;
			paint.setColor(renderer.getXLabelsColor());
			canvas.drawText(title == null ? "" : title, lx, ly, paint);
			lx += paint.measureText(title == null ? "" : title) + legendSize;
		}
	}
}
