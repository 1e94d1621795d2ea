/*
 * Builds AChartEngine time-series data and renderers for a mileage, fuel and speed chart.
 * getOilView thins the samples from MileageFuelBeanUtils into three series and stores the dataset
 * in a static field. The buildTimeRender methods stack one series renderer per curve on top of a
 * shared theme. AChartEngine pairs renderers with series by position, so the mileage, fuel, speed
 * order must match on both sides.
 */
package cn.zendenor.car.chart.utils;

import android.content.Context;
import android.graphics.Paint;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.MileageFuelBeanUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.util.Date;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AChartUtils {
	
	public static XYMultipleSeriesDataset dataset;
	
	/**
	 * 填入数据
	 */
	private void addXYSeries(XYMultipleSeriesDataset dataset, String titles,
	    Date[] x, double[] values, int scale) {
		// Pairs x[k] with values[k], so values needs at least as many entries as x.
		TimeSeries series = new TimeSeries(titles);
		int seriesLength = x.length;
		for (int k = 0; k < seriesLength; k++) {
			series.add(x[k], values[k]);
		}
		dataset.addSeries(series);
	}
	
	/**
	 * 配置基本参数
	 */
	@SuppressWarnings("unused")
	public XYMultipleSeriesRenderer buildTimeRender1(Context context) {
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		setDefaultRender(mRenderer, context);

		// 设置数据点所表示的点的类型、线宽、颜色
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(context.getResources().getColor(R.color.chart_mileages));
		r.setPointStyle(PointStyle.POINT);
		r.setLineWidth(3);
		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}
	
	//在里程之外加入油量曲线
	@SuppressWarnings("unused")
	private XYMultipleSeriesRenderer buildTimeRender2(Context context) {
		// Starts from the single mileage renderer, so this renderer becomes the second, for the
		// fuel series.
		XYMultipleSeriesRenderer mRenderer = buildTimeRender1(context);
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setPointStyle(PointStyle.POINT);//数据点所表示的点的类型
		r.setLineWidth(3);
		r.setColor(context.getResources().getColor(R.color.chart_oil));
		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}
	
	//在里程、油量之外加入速度曲线
	@SuppressWarnings("unused")
	public XYMultipleSeriesRenderer buildTimeRender3(Context context) {
		// Starts from the two-renderer build, so the speed renderer lands third, matching the
		// third series getOilView adds.
		XYMultipleSeriesRenderer mRenderer = buildTimeRender2(context);
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setPointStyle(PointStyle.POINT);//数据点所表示的点的类型
		r.setLineWidth(3);
		r.setColor(context.getResources().getColor(R.color.chart_rate));
		mRenderer.addSeriesRenderer(r);
		return mRenderer;
		
	}
	
	public static XYMultipleSeriesDataset getOilView(MileageFuelBeanUtils beanUtilsAll){
		//绘制图形
			float maxSize = 100;
			float step = 1;
			//step 表示取点间隔，最多取 maxSize 个点
			int size = beanUtilsAll.getSize();
			printLog("size:"+size);
			// Above 100 samples the step becomes fractional: 250 samples give a step of 2.5, so i
			// runs 0, 2.5, 5, 7.5 and rounds to indices 0, 3, 5, 8, keeping about 100 points. With
			// 100 or fewer samples every point is kept, and zero samples leave all three series
			// empty.
			if(size>maxSize){
				step = size/maxSize;
			}
			printLog("step:"+step);
			// Each call replaces the shared static dataset.
			dataset = new XYMultipleSeriesDataset();
			TimeSeries mileage = new TimeSeries("里程");
			TimeSeries fuel = new TimeSeries("油量");
			TimeSeries speed = new TimeSeries("速度");
			Date[] dates = beanUtilsAll.getDates();
			double[] FuelAmount = beanUtilsAll.getFuelAmount();
			double[] Mileages = beanUtilsAll.getMileages();
			double[] speeds = beanUtilsAll.getSpeeds();
			int pointCount = 0;
			for(float i = 0;i<size;i+=step){
				printLog("i:"+i);
				int index = Math.round(i);
				// Rounding an i that lies within 0.5 below size gives size itself, so this check
				// keeps the index inside the arrays.
				if(index<size){
					printLog("index:"+index);
					// The three value arrays are read with the same index as dates, so each must
					// have at least size entries.
					mileage.add(dates[index], Mileages[index]);
					fuel.add(dates[index], FuelAmount[index]);
					speed.add(dates[index], speeds[index]);
					pointCount++;
				}
			}
			printLog("pointCount:"+pointCount);
			dataset.addSeries(mileage);
			dataset.addSeries(fuel);
			dataset.addSeries(speed);
		return dataset;
	}

	/**
	 * 打印Log信息
	 */
	private static void printLog(String msg){
		LogToastUtils.printLog("AChartUtils", msg);
	}
	
	/**
	 * 设置主题
	 */
	private void setDefaultRender(XYMultipleSeriesRenderer mRenderer, Context context) {
		int colorAndroid = context.getResources().getColor(
		    R.color.main_container_bg);
		int colorLine = context.getResources().getColor(R.color.gray);
		int colorBord = context.getResources().getColor(R.color.black);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		
		mRenderer.setAxesColor(colorBord);
		mRenderer.setGridColor(colorLine);//明显的 十字网格
		mRenderer.setShowGrid(true);
		mRenderer.setZoomButtonsVisible(true);//允许放大缩小
		mRenderer.setZoomRate(1.05f);//设置放大缩小的比例
		// AChartEngine reads margins as top, left, bottom, right, so the 30 is the left margin
		// that holds the Y labels.
		mRenderer.setMargins(new int[]{10, 30, 10, 10});//y名称有宽度 30
		mRenderer.setYLabels(10);
		mRenderer.setXLabels(6);//x轴标签数量
      mRenderer.setYLabelsPadding(5);//设置Y轴刻度与Y轴列标题的间距
      mRenderer.setAxisTitleTextSize(16);
      mRenderer.setChartTitleTextSize(20);
      
      mRenderer.setXLabelsColor(colorBord);
      // Colors the labels of Y scale 0 only.
      mRenderer.setYLabelsColor(0, colorBord);
      mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
      
      mRenderer.setLabelsTextSize(15);
      mRenderer.setLegendTextSize(15);
      
      // The background color only takes effect with apply set to true; the margin color is set the
      // same so the area around the plot matches.
      mRenderer.setApplyBackgroundColor(true);
      mRenderer.setBackgroundColor(colorAndroid);
      mRenderer.setMarginsColor(colorAndroid);
	}
}
