package cn.zendenor.car.bean;

import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.utils.java.DateUtils;

import com.amap.api.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmBeanUtils {
	/**
	 * The date is the moment of receipt, not a time from the push. Any exception while reading the
	 * extras is printed, and the result is null if it happens before the bean is built.
	 */
	public static AlarmBean getAlarmBean(JpushBean jb) {
		SimpleDateFormat sdf = DateUtils.getSDF_YMDHMS();
		JpushBean.JpushExtraBean extra = jb.getExtra();
		AlarmBean ab = null;
		try {
			ab = new AlarmBean(jb.getALERT(), sdf.format(new Date()),
					extra.getLonLat().Lat, extra.getLonLat().Lon, null,
					extra.getSpeed());
			ab.setVehicleNO(extra.getVehicle());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ab;
	}

	/**
	 * This overload sets the map coordinates; the other two leave them at 0.
	 */
	public static AlarmBean getAlarmBean(MessageBeanCarLocation location) {
		AlarmBean ab = new AlarmBean(location.getAlarmString(),
				location.getGpsTime(), location.getLat(), location.getLon(),
				null, location.getSpeed());
		ab.setAmapLatlng(location.getRDLat(), location.getRDLon());
		ab.setDirection(location.getDirect());
		return ab;
	}

	public static AlarmBean getAlarmBean(String warmTypeStr, WarmBean wb) {
		AlarmBean ab = new AlarmBean(warmTypeStr, wb.getGPSTime(),
				wb.getLatitude(), wb.getLongitude(), wb.getAddress(),
				wb.getSpeed());
		ab.setDirection(wb.getDirection());
		return ab;
	}

	/**
	 * Builds from the map coordinates, so beans that never had them set give (0,0).
	 */
	public static LatLng getLatLng(AlarmBean ab) {
		LatLng l = new LatLng(ab.getRDLat(), ab.getRDLon());
		return l;
	}

}
