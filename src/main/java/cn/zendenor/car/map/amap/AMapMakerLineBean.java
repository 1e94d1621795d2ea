/*
 * One step of the drawn single-car track: its end marker, the optional line to the point before,
 * and the data index clearMapByGuiJiPoint compares. destory removes both the end marker and the
 * line, while destoryEnd and destoryLine remove one each. No method here removes markerStart.
 */
package cn.zendenor.car.map.amap;

import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class AMapMakerLineBean {

	Marker markerStart;
	Marker markerEnd;
	Polyline line;
	int GpsBeanIndex;

	public AMapMakerLineBean(Marker markerStart, Marker markerEnd, Polyline line, int GpsBeanIndex) {
		super();
		this.markerStart = markerStart;
		this.markerEnd = markerEnd;
		// With no earlier marker, as for the first track point, start falls back to the end
		// marker.
		if(markerStart == null){
			this.markerStart = markerEnd;
		}
		this.line = line;
		this.GpsBeanIndex = GpsBeanIndex;
	}
	
	/**
	 * True only when the start marker's position equals the bean's map position exactly; false
	 * when there is no start marker or no position.
	 */
	public boolean checkLatLng(GpsBean g){
		if(this.markerStart != null && this.markerStart.getPosition() != null){
			LatLng ll = markerStart.getPosition();
			if(ll.equals(g.getAmapLatLng())){
				return true;
			}
		}
		return false;
	}
	
	public void destory() {
		if(markerEnd != null){
			markerEnd.destroy();
		}
		if(line != null){
			line.remove();
		}
	}
	
	public void destoryEnd() {
		if(markerEnd != null){
			markerEnd.destroy();
		}
	}
	
	public void destoryLine() {
		if(line != null){
			line.remove();
		}
	}
	
	public int getGpsBeanIndex() {
		return GpsBeanIndex;
	}
	
	public Polyline getLine() {
		return line;
	}
	
	public Marker getMarkerEnd() {
		return markerEnd;
	}
	
	public Marker getMarkerStart() {
		return markerStart;
	}
	
	private void printLog(String string) {
		LogToastUtils.printLog("AMapMakerLine", string);
	}
	
	@Override
	public String toString() {

		String s1 = "markerStart:" + AMapUtils.toStringMarker(markerStart);
		String s2 = "markerEnd:" + AMapUtils.toStringMarker(markerEnd);
		String s3 = "line:" + AMapUtils.toStringLine(line);
		
		return s1 + s2 + s3;
	}
}
