/*
 * Decides whether two consecutive position records are plausible together. The AmapSimpleDrawBean
 * entry point unwraps the data and picks an overload by the first bean's data type. It then
 * applies two checks: records where both speeds are zero are rejected, and the straight-line
 * distance between the map coordinates may not exceed what the maximum speed allows over their
 * time difference. Null data and unrecognized types pass as valid.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.map.amap.AMapSimpleDrawBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.java.DateUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.ParseException;
import java.util.Date;

public class LocationCheckUtils {
	/**
	 * The time difference is in milliseconds, so MAX_SPEED × ms / 3600 allows 150 km/h in metres: fixes
	 * one hour apart may be up to 150000 m apart. The sign is ignored, and an unparsable time
	 * counts as valid.
	 */
	private static boolean checkDistance(String d1, LatLng ll1, String d2, LatLng ll2) {
		float distanceByGps = 0, d = 0;// 按时间推算的最大距离 与 两点间的实际距离
		try {
			
			Date date1 = DateUtils.getSDF_YMDHMS().parse(d1);
			Date date2 = DateUtils.getSDF_YMDHMS().parse(d2);
			float time = date1.getTime() - date2.getTime();
			printLog("time:" + time);
			// Example: fixes 60000 ms apart give time/3600 ≈ 16.67, so the allowed distance is
			// MAX_SPEED × 16.67 metres.
			distanceByGps = CarBean.MAX_SPEED * (time / 60 / 60);
			d = AMapUtils.calculateLineDistance(ll1, ll2);
			printLog(distanceByGps + "," + d);
			if (Math.abs(distanceByGps) < Math.abs(d)) {// 如果实际距离大于推算出来的距离返回错误
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Returns false only when both speeds are 0; one moving record is enough to pass.
	 */
	private static boolean checkSpeed(int speed, int speed2) {
		return !((speed2 == 0 && speed == 0));
	}
	
	public static boolean isValid(AMapSimpleDrawBean bean1, AMapSimpleDrawBean bean2) {
		if (bean1.getData() == null || bean2.getData() == null) {
			return true;
		}
		// Only bean1's data type is tested. bean2's data is cast to the same type, so mixed types
		// throw ClassCastException.
		if (bean1.getData() instanceof MessageBeanCarLocation) {
			MessageBeanCarLocation pre = (MessageBeanCarLocation) bean1.getData();
			MessageBeanCarLocation now = (MessageBeanCarLocation) bean2.getData();
			return isValidCheckSpeedAndDistance(pre, now);
		}
		if (bean1.getData() instanceof GpsBean) {
			{
				GpsBean pre = (GpsBean) bean1.getData();
				GpsBean now = (GpsBean) bean2.getData();
				return isValid(pre, now);
			}
			
		}
		return true;
	}
	
	public static boolean isValid(GpsBean gpsBean1, GpsBean gpsBean2) {
		boolean isV1 = checkSpeed(gpsBean1.getSpeed(), gpsBean2.getSpeed());
		if (!isV1) {
			return false;
		}
		boolean isV2 = checkDistance(gpsBean1.getGpsTime(), gpsBean1.getAmapLatLng(), gpsBean2.getGpsTime(),
				gpsBean2.getAmapLatLng());
		return isV2;
	}
	
	/**
	 * Checks distance only, with no speed test, unlike the private variant used by the
	 * AMapSimpleDrawBean dispatch.
	 */
	public static boolean isValid(MessageBeanCarLocation b1, MessageBeanCarLocation b2) {
		boolean is = checkDistance(b1.getGpsTime(), b1.getAmapLatLng(), b2.getGpsTime(), b2.getAmapLatLng());
		printLog("MessageBeanCarLocation:" + is);
		return is;
	}
	
	private static boolean isValidCheckSpeedAndDistance(MessageBeanCarLocation b1, MessageBeanCarLocation b2) {
		boolean isSpV = checkSpeed(b1.getSpeed(), b2.getSpeed());
		if (!isSpV) {
			return false;
		}
		boolean is = checkDistance(b1.getGpsTime(), b1.getAmapLatLng(), b2.getGpsTime(), b2.getAmapLatLng());
		printLog("MessageBeanCarLocation:" + is);
		return is;
	}
	
	/**
	 * The result depends on the two speeds alone, using the same both-zero rule as checkSpeed.
	 */
	public static boolean isValidSpeed(MessageBeanCarLocation b1, MessageBeanCarLocation b2) {
		boolean isstateOn1 = b1.getMbcs().isCar_acc();
		boolean isstateOn2 = b2.getMbcs().isCar_acc();
		short speed = b1.getSpeed();
		short speed2 = b2.getSpeed();
		
		return !((speed2 == 0 && speed == 0));
	}
	
	/**
	 * 输出log
	 *
	 * @param string
	 */
	private static void printLog(String string) {
		LogToastUtils.printLog("LocationCheckUtils", string);
	}
	
}
