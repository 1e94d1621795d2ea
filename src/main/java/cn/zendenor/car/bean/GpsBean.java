/*
 * Represents one GPS fix received as text: latitude and longitude scaled by 1000000, speed,
 * direction, status, time and other readings. It also holds a map coordinate pair that is set
 * later through setAmapLatlng. Numeric getters parse the stored strings on each call; getSpeed and
 * getDirection throw on bad text, while getStatus falls back to 0. setGPSTime normalizes the time
 * through DateUtils.formatTime, and equality and hashing use that time alone. The map text helpers
 * read the converted pair, not the raw coordinates.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.map.utils.SerializableLatLng;
import cn.zendenor.car.utils.java.DateUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.text.DecimalFormat;

public class GpsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 自增序号 ID
	 */
	private String Index;

	/**
	 * 终端ID
	 */
	private String TerminalID;

	/**
	 * Alarm
	 */
	private String Alarm;

	/**
	 * Status
	 */
	private String Status;

	/**
	 * 纬度(乘以1000000)
	 */
	private String Latitude;

	/**
	 * 经度(乘以1000000)
	 */
	private String Longitude;

	/**
	 * 高度
	 */
	private String Elevation;

	/**
	 * 速度
	 */
	private String Speed;

	/**
	 * 时速
	 */
	private String RecorderSpeed;

	/**
	 * 方向
	 */
	private String Direction;

	/**
	 * 时间:yyyy-MM-dd HH:mm:ss
	 */
	private String GPSTime;

	/**
	 * 里程
	 */
	private String Mileage;

	/**
	 * 油量
	 */
	private String FuelAmount;

	// 保存高德地图经纬度
	private SerializableLatLng AmapLatLng;
	// 保存地图经纬度分散数据
	private double RDLat = 0f;

	/**
	 * RDLat and RdLon stay 0 until setAmapLatlng runs, so getAmapLatLng and getMapInfoSpinnet
	 * report 0,0 for a bean that was never converted.
	 */
	private double RdLon = 0f;

	/**
	 * Only GPSTime feeds the hash, matching equals. Two beans from different terminals with the
	 * same time therefore fall into one entry of a HashSet or HashMap.
	 */
	@Override
	public int hashCode() {

		final int prime = 31;
		int result = 1;
		result = prime * result + ((GPSTime == null) ? 0 : GPSTime.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		GpsBean other = (GpsBean) obj;
		if (GPSTime == null) {
			if (other.GPSTime != null) {
				return false;
			}
		} else if (!GPSTime.equals(other.GPSTime)) {
			return false;
		}
		return true;
	}

	public String getAlarm() {
		return Alarm;
	}

	/**
	 * Builds a fresh LatLng from RDLat and RdLon on every call rather than returning the stored
	 * SerializableLatLng.
	 */
	public LatLng getAmapLatLng() {
		return new LatLng(RDLat, RdLon);
	}

	public int getDirection() {
		int i = Integer.parseInt(Direction);
		return i;
	}

	public String getElevation() {
		return Elevation;
	}

	public String getFuelAmount() {
		return FuelAmount;
	}

	/**
	 * Splits on a space and returns the second part, e.g. "2015-12-23 09:47:42" gives "09:47:42".
	 * A time without a space throws ArrayIndexOutOfBoundsException.
	 */
	public CharSequence getGpsHMSTime() {

		return getGpsTime().split(" ")[1];
	}

	public String getGpsTime() {

		return GPSTime;
	}

	public String getIndex() {
		return Index;
	}

	/**
	 * @return gps返回的方向
	 */

	public int getIntDirection() {
		int i = Integer.parseInt(Direction);
		return i;
	}

	/**
	 * @return map显示屏数据 返回纬度
	 */
	public double getLat() {
		// Parses the scaled text and divides by 1000000, e.g. "25500000" gives 25.5. Null or
		// non-numeric text throws.
		return Double.parseDouble(Latitude) / 1000000;
	}

	public String getLatitude() {
		return Latitude;
	}

	/**
	 * @return map显示屏数据 返回经度
	 */

	public double getLon() {
		return Double.parseDouble(Longitude) / 1000000;
	}

	public String getLongitude() {
		return Longitude;
	}

	/**
	 * @return 地图显示屏数据 返回经纬度
	 */
	public String getMapInfoSpinnet() {
		// applyLocalizedPattern reads the pattern using the default locale's symbols. With
		// "#00.000000", each value gets at least two integer digits and six decimals, e.g. 5.5
		// prints as 05.500000.
		DecimalFormat df = new DecimalFormat();
		String style = "#00.000000";
		df.applyLocalizedPattern(style);
		String loc = "北纬:" + df.format(RDLat) + " " + "东经:" + df.format(RdLon);
		return loc;
	}

	public String getMapInfoTitle() {
		String Time = "卫星时间:" + getGpsTime() + "\n";
		String Speed = "速度:" + getSpeed() + "公里/小时" + " ";
		String Direction = "方向:" + this.Direction;
		return Time + Speed + Direction;
	}

	public String getMileage() {
		return Mileage;
	}

	public double getRDLat() {
		return RDLat;
	}

	public double getRDLon() {
		return RdLon;
	}

	public String getRecorderSpeed() {
		return RecorderSpeed;
	}

	public int getSpeed() {
		int i = Integer.parseInt(Speed);
		return i;
	}

	/**
	 * Unlike getSpeed, a null or unparsable Status yields 0 instead of an exception.
	 */
	public int getStatus() {
		int i = 0;
		try {
			i = Integer.parseInt(Status);
		} catch (Exception e) {
			
		}
		return i;
	}

	public String getTerminalID() {
		return TerminalID;
	}

	public void setAlarm(String alarm) {
		Alarm = alarm;
	}

	/**
	 * The Double arguments are unboxed, so a null lat throws NullPointerException before any field
	 * changes. Otherwise the two doubles and AmapLatLng are set together.
	 */
	public void setAmapLatlng(Double lat, Double lng) {
		RDLat = lat;
		RdLon = lng;
		AmapLatLng = new SerializableLatLng(RDLat, RdLon);
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public void setElevation(String elevation) {
		Elevation = elevation;
	}

	public void setFuelAmount(String fuelAmount) {
		FuelAmount = fuelAmount;
	}

	/**
	 * The stored value is whatever DateUtils.formatTime returns, so equals, hashCode and
	 * getGpsHMSTime all see the formatted string.
	 */
	public void setGPSTime(String gPSTime) {
		GPSTime = DateUtils.formatTime(gPSTime);
	}

	public void setIndex(String index) {
		Index = index;
	}

	/**
	 * @param latitude
	 *            纬度 单位乘以1000000
	 */

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public void setMileage(String mileage) {
		Mileage = mileage;
	}

	public void setRecorderSpeed(String recorderSpeed) {
		RecorderSpeed = recorderSpeed;
	}

	public void setSpeed(String speed) {
		Speed = speed;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public void setTerminalID(String terminalID) {
		TerminalID = terminalID;
	}

	@Override
	public String toString() {
		return "GpsBean [Index=" + Index + ", TerminalID=" + TerminalID + ", Alarm=" + Alarm + ", Status=" + Status
				+ ", Latitude=" + Latitude + ", Longitude=" + Longitude + ", Elevation=" + Elevation + ", Speed="
				+ Speed + ", Direction=" + Direction + ", GPSTime=" + GPSTime + ", RecorderSpeed=" + RecorderSpeed
				+ ", Mileage=" + Mileage + ", FuelAmount=" + FuelAmount + ", RDLat=" + RDLat + ", RdLon=" + RdLon
				+ "]";
	}

}
