/*
 * Filters Baidu location fixes: checkLocation accepts a fix only if it lies inside a
 * latitude/longitude box, has a radius of at most 1000 m and a locType that maps to a non-empty
 * label, and then stamps it with the current time. toStringBLocation renders a fix for logging
 * with the same label lookup.
 */
package cn.zendenor.car.map.bmap;

import com.baidu.location.BDLocation;

import java.text.ChoiceFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能说明BDLocation 
 */
public class BDLocationUtils {

	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static void printLog(String msg) {
	}
	public static  boolean  checkLocation(BDLocation location) {

		// The location must be non-null, because its fields are read without a guard.
		boolean res = false;
		
		if(isChinaLocation(location.getLatitude(), location.getLongitude())){			
			if(!(location.getRadius() > 1000f)){
				String locationTypeStr = getLocationReceiverLocTypeString(location
						.getLocType());
				if (locationTypeStr == null || locationTypeStr.length() < 1) {// 没有定位类型
					res = false;
				} else {
					res = true;
				}
			}		
		}
		
		// 设置定位器接收最新位置信息时间制式
		if (res) {
				
			// Replaces the fix's own time with the local clock, formatted by the shared yyyy-MM-dd
			// HH:mm:ss pattern.
			location.setTime(sdf.format(new Date()));
			
		}
		
		return res;
	}


	/**
	 * 
	 * @param locType
	 */
	private static String getLocationReceiverLocTypeString(int locType) {

		String ret = null;
		double[] num = new double[] {61.0d, 62.0d, 63.0d, 65.0d, 66.0d, 67.0d,
				68.0d, 161.0d, ChoiceFormat.nextDouble(161d) };
		String[] value = new String[] { "GPS定位", "", "", "缓存定位",
				"离线定位", "离线定位", "离线定位", "网络定位", "" };
		// ChoiceFormat picks the label of the highest limit not above locType: 61 gives GPS定位, 64
		// falls under 63 and gives an empty label, 161 gives 网络定位, and anything above 161 reaches
		// the nextDouble limit and gives an empty label, which checkLocation then rejects.
		ChoiceFormat form = new ChoiceFormat(num, value);
		ret = form.format(locType);
		return ret;

	}

	private static boolean isChinaLocation(double latitude, double longitude) {
		// The bounds are exclusive, so a latitude of exactly 53.0 is rejected.
		if (latitude > 4.0d && latitude < 53.0d && longitude > 73.5d
				&& longitude < 135.0d)
			return true;
		else {
			return false;
		}

	}

	/**
	 * 
	 * @param location
	 */
	public static String toStringBLocation(BDLocation location) {
		String locationInfo = null;
		if (location == null) {
			locationInfo = null;
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("纬度:" + location.getLatitude() + ",经度:"
					+ location.getLongitude() + " ");
			sb.append(",地址:" + location.getAddrStr() + " ");
			sb.append(",时间:" + location.getTime() + " ");
			sb.append(",定位类弄码"
					+ location.getLocType()
					+ ",定位类型:"
					+ getLocationReceiverLocTypeString(location
							.getLocType()));
			sb.append(",精度:" + location.getRadius() + "米 ");
			locationInfo = sb.toString();
		}
		return locationInfo;

	}

	
}
