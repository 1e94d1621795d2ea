/*
 * Draws and clears three kinds of overlays on one AMap map, each with its own holder: a single-car
 * track built point by point, a trace with start and end markers, and one marker per car for a
 * group of cars. For the track, drawSimpleBean draws an optional line back to the previous marker,
 * turns that marker into a rotated arrow, adds a rotated car marker that becomes the new previous
 * marker, and records the step in simpleData.lines. clearMapByGuiJiPoint trims those steps from
 * the end. Icon changes and delayed camera checks go through the Handler, and clearMapAndData
 * resets all three holders and then clears the map.
 */
package cn.zendenor.car.map.amap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class AMapLayoutUtils {
	
	private AMap aMap;
	/**
	 * Receives the icon update for the previous track marker and the 200 ms camera checks that
	 * follow a fit-to-bounds move.
	 */
	private Handler handler;
	
	private AMapMultipleCarsData multipleCarsData = new AMapMultipleCarsData();
	/**
	 * preMarker is the newest car marker of the track; lines gets one entry per drawSimpleBean
	 * call, in drawing order, and that order is what clearMapByGuiJiPoint trims by.
	 */
	private AMapSimpleLayoutUtilsData simpleData = new AMapSimpleLayoutUtilsData();
	private AMapTraceLayoutUtilsData traceData = new AMapTraceLayoutUtilsData();

	/**
	 * Holds one marker per car; each marker carries its CarBean as object, which drawMultipleCars
	 * matches by equals to replace a car's old marker.
	 */
	public class AMapMultipleCarsData {

		public List<Marker> markers = new ArrayList<Marker>(5);
		
		public void addMarker(Marker marker){
			markers.add(marker);
		}

		/**
		 * Each marker is destroyed on the map before the list is emptied, so nothing in the list
		 * points at a removed marker.
		 */
		public void clear() {
			
			int size = markers.size();
			for (int i = 0; i < size; i++) {
				Marker marker = markers.get(i);
				marker.destroy();
			}
			markers.clear();
		}
		
		/**
		 * Yields null when there are no markers or when build throws; markers whose position is
		 * null are left out of the bounds.
		 */
		public LatLngBounds getBounds(){
			
			LatLngBounds bounds = null;
			LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
			if(markers.size() >= 1){
				for (Marker t : markers) {
					if(t.getPosition() != null){
						boundsBuilder.include(t.getPosition());
					}
				}
				
				try {
					bounds = boundsBuilder.build();
				} catch (Exception e) {
				}
			}
			return bounds;
		}
		
	}
	
	/**
	 * run, stop and warm are the car icons for Blue, RED and YELLOW; direct is the arrow that
	 * older track points are turned into.
	 */
	public class AMapSimpleLayoutUtilsData {
		
		public Bitmap run;
		public Bitmap stop;
		public Bitmap warm;
		public Bitmap direct;
		
		public ArrayList<AMapMakerLineBean> lines = new ArrayList<AMapMakerLineBean>();
		public Marker preMarker = null;

		/**
		 * Only preMarker is destroyed here; the markers and lines of earlier steps are only
		 * dropped from the list and leave the map through the aMap.clear() that clearMapAndData
		 * runs afterwards.
		 */
		void clear() {
			cleraPreMarker();
			lines.clear();
			preMarker = null;
		}

		void cleraPreMarker() {
			clearMarker(preMarker);
		}
	}
	
	/**
	 * Filled by drawTrace and read by moveTraceCenter, which centres on the bounds or on one end.
	 */
	public class AMapTraceLayoutUtilsData {
		public LatLngBounds bounds;
		public LatLng startLatLng;
		public LatLng endLatLng;
		public Bitmap startBm;
		public Bitmap endBm;
		public Marker startMarker;
		public Marker endMarker;
		
		public void clear() {
			endLatLng = null;
			startLatLng = null;
			bounds = null;
			clearMarker(endMarker);
			clearMarker(startMarker);
		}
	}
	
	/**
	 * Each drawable is cast to BitmapDrawable, so these resources must be bitmap drawables or the
	 * constructor throws.
	 */
	public AMapLayoutUtils(AMap aMap, Handler handler, Context context) {
		this.aMap = aMap;
		this.handler = handler;
		simpleData.run = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.map_car_blue)).getBitmap();
		simpleData.stop = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.map_car_red)).getBitmap();
		simpleData.warm = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.map_car_yellow)).getBitmap();
		
		traceData.startBm = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.start)).getBitmap();
		traceData.endBm = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.end)).getBitmap();
		
		simpleData.direct = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.direct10)).getBitmap();
		simpleData.cleraPreMarker();
	}

	/**
	 * True as soon as one car marker lies outside bounds; false for an empty list.
	 */
	private boolean checkMultipleMarkersBound(LatLngBounds bounds) {
		boolean bool = false;
		List<Marker> markers = multipleCarsData.markers;
		for (Marker marker : markers) {
			boolean cnt = bounds.contains(marker.getPosition());
			if (!cnt) {
				bool = true;
				break;
			}
		}
		return bool;
	}

	public void clearMapAndData() {
		printLog("clearMapAndData");
		simpleData.clear();
		traceData.clear();
		multipleCarsData.clear();
		aMap.clear();
	}

	/**
	 * Drops every track step from the first entry, searching from index 1, whose data index is at
	 * least point up to the end, then makes the last kept step's end marker preMarker so the next
	 * drawn point links to it. Example: indices [0, 5, 10, 15] and point 8 give delDrawPoint 2;
	 * entries 10 and 15 are removed and preMarker becomes entry 5's marker. Entry 0 is never
	 * removed, so delDrawPoint - 1 is never negative, and if no entry matches nothing changes.
	 */
	public void clearMapByGuiJiPoint(int point) {
		
		int lineSize = simpleData.lines.size();
		printLog("lineSize:" + lineSize);
		printLog("point:" + point);
		
		for (int i = 0; i < lineSize; i++) {
			printLog("GpsBeanIndex:" + simpleData.lines.get(i).getGpsBeanIndex());
		}
		
		int delDrawPoint = -1;
		for (int i = 1; i < lineSize; i++) {
			AMapMakerLineBean line = simpleData.lines.get(i);
			if (line.getGpsBeanIndex() >= point) {
				delDrawPoint = i;
				break;
			}
		}
		
		printLog("delDrawPoint:" + delDrawPoint);

		if (delDrawPoint != -1) {
			
			// Each remove shifts the list left, so removing at the same index lineSize -
			// delDrawPoint times takes off the whole tail.
			for (int i = delDrawPoint; i < lineSize; i++) {
				AMapMakerLineBean line = simpleData.lines.remove(delDrawPoint);
				line.destory();
			}
			
			AMapMakerLineBean line = simpleData.lines.get(delDrawPoint - 1);
			simpleData.preMarker = line.getMarkerEnd();
		}
		
	}

	/**
	 * Tolerates null so callers can pass markers that were never drawn.
	 */
	private void clearMarker(Marker marker) {
		if (marker != null){
			marker.destroy();
		}
	}

	/**
	 * The icon is built from the vehicle number and the bean, and the car is attached so a later
	 * call for the same car finds this marker.
	 */
	private void drawMultiipleCar(Context context, AMapSimpleDrawBean bean, CarBean car) {
		Marker marker = AMapUtils.drawMarker(aMap, bean.getAMapLatLng(), bean.getTitle(), bean.getSnippet(),
				BitMapUtils.getBDByBitmap(context, car.getVehicleNO(), bean));
		marker.setObject(car);
		multipleCarsData.addMarker(marker);
	}

	/**
	 * Removing during the for-each is followed at once by break, so the iteration never continues
	 * over the changed list.
	 */
	public void drawMultipleCars(Context context, AMapSimpleDrawBean bean, CarBean car) {
		List<Marker> markers = multipleCarsData.markers;
		for (Marker marker : markers) {
			if(car.equals(marker.getObject())){
				marker.destroy();
				markers.remove(marker);
				break;
			}
		}
		drawMultiipleCar(context, bean, car);
	}

	/**
	 * The order matters: the line needs the old preMarker's position, the old marker must be
	 * restyled before preMarker is replaced, and the new marker is created last.
	 */
	public void drawSimpleBean(AMapSimpleDrawBean bean) {
		
		printLog("drawBean");
		// 绘制Marker
		LatLng nowLatLng = new LatLng(bean.getLat(), bean.getLon());
		
		// 绘制线
		Polyline line = drawSimpleBeanLine(bean, nowLatLng);
		
		// 处理前一个Marker
		drawSimpleBeanPrePoint();
		
		// 第二点
		Marker secondMarker = drawSimpleBeanSecondPoint(bean, nowLatLng);

		// 视角偏移
		boolean isContains = aMap.getProjection().getVisibleRegion().latLngBounds.contains(nowLatLng);
		// The camera moves only when the new point is off-screen, zooming to the bean's zoom.
		if (!isContains) {
			AMapUtils.moveCenter(aMap, nowLatLng, bean.getZoom(), null);
		}

		// preMarker already refers to secondMarker here, so both marker fields of the entry hold
		// the new marker.
		AMapMakerLineBean makerLine = new AMapMakerLineBean(simpleData.preMarker, secondMarker, line, bean.getDataIndex());
		simpleData.lines.add(makerLine);
	}

	/**
	 * Returns null for the first point, when no preMarker exists, and whenever the bean does not
	 * ask for a line.
	 */
	private Polyline drawSimpleBeanLine(AMapSimpleDrawBean bean, LatLng nowLatLng) {
		
		Polyline line = null;
		
		printLog("AMapSimpleDrawBean:" + bean);
		printLog("preMarker:" + simpleData.preMarker);
		if(bean.isLineDrawType()){
			if(simpleData.preMarker != null){
				line = AMapUtils.drawLine(aMap, nowLatLng, simpleData.preMarker.getPosition());
			}
		}
		
		return line;
	}

	/**
	 * The arrow is rotated by the direction of the bean attached to the old marker, or by 0 when
	 * none is attached.
	 */
	private void drawSimpleBeanPrePoint() {
		
		Marker marker = simpleData.preMarker;
		if (marker != null) {
			int direct = 0;
			if (marker.getObject() != null) {
				AMapSimpleDrawBean preBean = (AMapSimpleDrawBean) marker.getObject();
				direct = preBean.getDirect();
			}
			final Bitmap prebm = BitMapUtils.rotate(simpleData.direct, direct);
			
			// The setIcon call runs later on the handler's thread, on the old marker captured
			// here, not on the one drawn next.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(prebm));
				}
			});
			
		}
	}

	/**
	 * The car icon is rotated by the bean's direction, and the bean is attached so the next call
	 * can read that direction back.
	 */
	private Marker drawSimpleBeanSecondPoint(AMapSimpleDrawBean bean, LatLng nowLatLng) {
		
		Bitmap bm = getSimpleBitmap(bean);
		bm = BitMapUtils.rotate(bm, bean.getDirect());
		simpleData.preMarker = AMapUtils.drawMarker(aMap, nowLatLng, bean.getTitle(), bean.getSnippet(), bm);
		simpleData.preMarker.setObject(bean);
		return simpleData.preMarker;
	}

	/**
	 * Each marker gets its own copy of the start or end bitmap, and bounds spans just these two
	 * points.
	 */
	public void drawTrace(AMapTraceDrawBean startBean, AMapTraceDrawBean endBean, int centerType) {
		// Marker
		traceData.startLatLng = new LatLng(startBean.getLat(), startBean.getLon());
		traceData.startMarker = AMapUtils.drawMarker(aMap, traceData.startLatLng, startBean.getTitle(), startBean.getSnippet(), BitMapUtils.copyBitmap(traceData.startBm));
		traceData.startMarker.setObject(startBean);
		
		traceData.endLatLng = new LatLng(endBean.getLat(), endBean.getLon());
		traceData.endMarker = AMapUtils.drawMarker(aMap, traceData.endLatLng, endBean.getTitle(), endBean.getSnippet(), BitMapUtils.copyBitmap(traceData.endBm));
		traceData.endMarker.setObject(endBean);
		
		traceData.bounds = LatLngBounds.builder().include(traceData.endLatLng).include(traceData.startLatLng).build();
		moveTraceCenter(centerType);
	}

	/**
	 * Any type other than RED, Blue or YELLOW yields null.
	 */
	private Bitmap getSimpleBitmap(AMapSimpleDrawBean bean) {
		
		Bitmap bm = null;
		int t = bean.getMakerBmType();
		switch (t) {
		case AMapSimpleDrawBean.MakerBmType.RED:
			bm = simpleData.stop;
			break;
		case AMapSimpleDrawBean.MakerBmType.Blue:
			bm = simpleData.run;
			break;
		case AMapSimpleDrawBean.MakerBmType.YELLOW:
			bm = simpleData.warm;
			break;
		}
		return bm;
	}

	/**
	 * Does nothing without car markers; otherwise fits the camera to all of them and, 200 ms
	 * later, zooms out one step if any marker is still off-screen.
	 */
	public void moveMutltipleCarsCenter() {
		LatLngBounds bound = multipleCarsData.getBounds();
		if(bound != null){
			AMapUtils.moveCenter(aMap, bound);
			
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
					if (checkMultipleMarkersBound(bounds)) {
						AMapUtils.moveCenterShrink1(aMap);
					}

				}
			}, 200);
			
		}
	}

	/**
	 * Centres on the newest track marker; with none, a null position is passed on to
	 * AMapUtils.moveCenter.
	 */
	public void moveSimpleCenter(float zoom) {
		
		if(simpleData.preMarker != null){
			AMapUtils.moveCenter(aMap, simpleData.preMarker.getPosition(), zoom , null);
		}else {
			AMapUtils.moveCenter(aMap, null, zoom , null);
		}
	}

	/**
	 * drawTrace must have run first, since the markers are used without null checks. All fits both
	 * ends, hides both info windows and zooms out one step 200 ms later if either end is
	 * off-screen; Start and End zoom to 16 on one end and show its window; any other value does
	 * nothing.
	 */
	public void moveTraceCenter(int centerType) {
		
		switch (centerType) {
		case TraceCenterType.All:
			AMapUtils.moveCenter(aMap, traceData.bounds);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
					if (bounds != null) {
						try {
							boolean cnt0 = bounds.contains(traceData.startLatLng);
							boolean cnt1 = bounds.contains(traceData.endLatLng);
							if (!cnt0 || !cnt1) {
								AMapUtils.moveCenterShrink1(aMap);
							}
						} catch (Exception e) {
						}
					}

				}
			}, 200);
			traceData.startMarker.hideInfoWindow();
			traceData.endMarker.hideInfoWindow();
			break;

		case TraceCenterType.Start:
			AMapUtils.moveCenter(aMap, traceData.startLatLng, 16, null);
			traceData.startMarker.showInfoWindow();
			break;

		case TraceCenterType.End:
			AMapUtils.moveCenter(aMap, traceData.endLatLng, 16, null);
			traceData.endMarker.showInfoWindow();
			break;
		}
		
	}

	private void printLog(String string) {
		LogToastUtils.printLog("AMapLineMarkerLayoutUtils", string);
	}
	
	/**
	 * The values moveTraceCenter accepts.
	 */
	public class TraceCenterType{
		public static final int All = 1;
		public static final int Start = 2;
		public static final int End = 3;
	}

}
