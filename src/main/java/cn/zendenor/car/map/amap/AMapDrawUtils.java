package cn.zendenor.car.map.amap;

import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.utils.java.NumberUtils;

import com.baidu.location.BDLocation;

import java.text.DecimalFormat;

public class AMapDrawUtils {

	/**
	 * Builds the marker data for an alarm point. It always uses bitmap type YELLOW and draws a line to
	 * the previous point. The data index is 0 and no source object is attached.
	 */
	public static AMapSimpleDrawBean getAMapSimpleDrawBean(AlarmBean gb) {
		
		int makerBmType = AMapSimpleDrawBean.MakerBmType.YELLOW;
		boolean lineDrawType = true;
		double lat = gb.getRDLat();
		double lon = gb.getRDLon();
		int direct = gb.getDirection();
		String title = gb.getMapInfoTitle();
		String snippet = gb.getMapInfoSpinnet();
		int dataIndex = 0;
		
		AMapSimpleDrawBean bean = new AMapSimpleDrawBean(lat, lon, -1, direct, makerBmType, lineDrawType, title, snippet, dataIndex);
		return bean;
	}

	/**
	 * Bitmap type is Blue when speed is positive and RED otherwise. drawType 1 connects the point to
	 * the previous one with a line. point becomes the data index that clearMapByGuiJiPoint
	 * compares when trimming segments.
	 */
	public static AMapSimpleDrawBean getAMapSimpleDrawBean(GpsBean gb, int drawType, int point) {
		
		int speed = gb.getSpeed(); //速度
		int makerBmType = AMapSimpleDrawBean.MakerBmType.RED;
		if(speed > 0){
			makerBmType = AMapSimpleDrawBean.MakerBmType.Blue;
		}else {
			makerBmType = AMapSimpleDrawBean.MakerBmType.RED;
		}
		// result unused; called before the coordinates are read
		gb.getAmapLatLng();
		double lat = gb.getRDLat();
		double lon = gb.getRDLon();
		boolean lineDrawType = drawType == 1 ? true : false;
		int direct = gb.getDirection();
		String title = gb.getMapInfoTitle();
		String snippet = gb.getMapInfoSpinnet();
		
		
		AMapSimpleDrawBean bean = new AMapSimpleDrawBean(lat, lon, -1, direct, makerBmType, lineDrawType, title, snippet, point);
		bean.setData(gb);
		return bean;
	}

	public static AMapSimpleDrawBean getAMapSimpleDrawBean(MessageBeanCarLocation data, int drawType) {
		
		int speed = data.getSpeed(); //速度
		int makerBmType = AMapSimpleDrawBean.MakerBmType.RED;
		// The alarm check comes before speed, so an alarming car that is moving still gets YELLOW.
		if(data.checkAlarm()){
			makerBmType = AMapSimpleDrawBean.MakerBmType.YELLOW;
		}else if(speed > 0){
			makerBmType = AMapSimpleDrawBean.MakerBmType.Blue;
		}
		
		// result unused; called before the coordinates are read
		data.getAmapLatLng();
		double lat = data.getRDLat();
		double lon = data.getRDLon();
		boolean lineDrawType = drawType == 1 ? true : false;
		
		int direct = data.getDirect();
		String title = data.getMapInfoTitle();
		String snippet = data.getMapInfoSpinnet();
		int dataIndex = 0;
		
		AMapSimpleDrawBean bean = new AMapSimpleDrawBean(lat, lon, -1, direct, makerBmType, lineDrawType, title, snippet, dataIndex);
		bean.setData(data);
		return bean;
	}

	public static AMapTraceDrawBean getAMapTraceDrawBean(BDLocation gps) {
		
		// The title carries the time and the accuracy radius in metres. The snippet carries the
		// formatted latitude and longitude and the address string.
		String s = "时间:" + gps.getTime() + "\n";
		String s1 = "精度:" + gps.getRadius() + "米";
		StringBuilder sb = new StringBuilder();
		DecimalFormat f = NumberUtils.getLatLngFormat();
		sb.append("北纬:" + f.format(gps.getLatitude()) + " 东经:" + f.format(gps.getLongitude()) + "\n");
		sb.append("地址:" + gps.getAddrStr());
		
		AMapTraceDrawBean bean = new AMapTraceDrawBean(gps.getLatitude(), gps.getLongitude(), s + s1, sb.toString());
		
		return bean;
	}

	public static AMapTraceDrawBean getAMapTraceDrawBean(GpsBean data) {
		// result unused; called before the coordinates are read
		data.getAmapLatLng();
		double lat = data.getRDLat();
		double lon = data.getRDLon();
		String title = data.getMapInfoTitle();
		String snippet = data.getMapInfoSpinnet();
		
		AMapTraceDrawBean bean = new AMapTraceDrawBean(lat, lon, title, snippet);
		return bean;
	}

	public static AMapTraceDrawBean getAMapTraceDrawBean(MessageBeanCarLocation data) {

		// result unused; called before the coordinates are read
		data.getAmapLatLng();
		double lat = data.getRDLat();
		double lon = data.getRDLon();
		String title = data.getMapInfoTitle();
		String snippet = data.getMapInfoSpinnet();
		AMapTraceDrawBean bean = new AMapTraceDrawBean(lat, lon, title, snippet);
		return bean;
	}

}
