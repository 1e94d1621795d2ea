/*
 * Stand-in for the AChartEngine chart library (org.achartengine.GraphicalView), which no registry
 * serves. The View that shows one chart, filling its bounds. It has no zoom or pan: it only takes
 * the touch gestures, so that a touch listener set on it sees each gesture through to ACTION_UP.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;

public class GraphicalView extends View {

	private final AbstractChart chart;
	private final Paint paint = new Paint();

	public GraphicalView(Context context, AbstractChart chart) {
		super(context);
		this.chart = chart;
	}

	public AbstractChart getChart() {
		return chart;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The plot area is known as soon as the size is, before the first draw.
		if (chart instanceof XYChart) {
			((XYChart) chart).layout(0, 0, w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
