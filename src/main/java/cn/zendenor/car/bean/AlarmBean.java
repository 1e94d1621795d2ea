/*
 * Holds one alarm event for display: raw coordinates, time, type, speed, address and direction,
 * plus a second coordinate pair (RDlat/RDLon) that only setAmapLatlng fills and that the map texts
 * show. The constructor leaves that pair at 0, so checkLatlng reports false until setAmapLatlng
 * has run. getMapInfoTitle, getMapInfoSpinnet and toAlarmMapString format the same fields into
 * multi-line Chinese labels.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.NumberUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class AlarmBean implements Serializable {
	private static final long serialVersionUID = -7245107162126395041L;
	String alarmtype, date,address;
	int speed,Direction;
	String VehicleNO;
	double lat,lon,RDlat,RDLon;

	public AlarmBean() {

	}

	public AlarmBean(String alarmtype, String date, double lat, double lon,String address, int speed) {
		this.alarmtype = alarmtype;
		this.date = date;
		this.lat = lat;
		this.lon = lon;
		this.address=address;
		this.speed = speed;
	}
	
	/**
	 * A value of exactly 0 counts as not set, so a real latitude of 0 also reads as missing.
	 */
	public boolean checkLatlng(){
		return RDlat!=0;
	}

	public String getAddress() {
		return address;
	}

	public String getAlarmtype() {
		return alarmtype;
	}

	public String getDate() {
		return date;
	}

	public int getDirection() {
		return Direction;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	/**
	 * The address is added only when it is non-null and longer than 2 characters, so a 2-character
	 * address is left out.
	 */
	public String getMapInfoSpinnet(){
		StringBuilder sb  = new StringBuilder();
		sb.append("北纬:"+RDlat+"   东经:"+RDLon);
		if(address!=null&&address.length()>2){
			sb.append("\n报警地址:"+address);
		}
		return sb.toString();
	}
	
	public String getMapInfoTitle(){
		String date1 = "报警日期:"+this.date;
		String type1 = "\n报警类型:"+this.alarmtype;
		String speed1= "\n报警速度:"+this.speed+"公里/小时";
		return date1+type1+speed1;
	}
	
	public double getRDLat() {
		return RDlat;
	}

	public double getRDLon() {
		return RDLon;
	}

	public int getSpeed() {
		return speed;
	}

	public String getVehicleNO() {
		return VehicleNO;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAlarmtype(String alarmtype) {
		this.alarmtype = alarmtype;
	}

	/**
	 * Rounds each value by formatting it with the shared lat/lng DecimalFormat and parsing the
	 * text back, so the stored doubles keep only the digits that format prints.
	 */
	public void setAmapLatlng(double Rdlat, double RdLon) {
		DecimalFormat df = NumberUtils.getLatLngFormat();
		RDlat = Double.parseDouble(df.format(Rdlat));
		RDLon = Double.parseDouble(df.format(RdLon));
	}

	public void setDate(String GPSTime) {
		this.date = GPSTime;
	}

	public void setDirection(int direction) {
		Direction = direction;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setVehicleNO(String vehicleNO) {
		VehicleNO = vehicleNO;
	}

	public String toAlarmMapString(){
		StringBuilder sb  = new StringBuilder();
		sb.append("报警日期:"+this.date);
		sb.append("\n北纬:"+RDlat+"   东经:"+RDLon);
		sb.append("\n报警类型:"+this.alarmtype);
		sb.append("\n报警速度:"+this.speed+"公里/小时");
		if(address!=null&&address.length()>2){
			sb.append("\n报警地址:"+address);
		}
		return sb.toString();
	}
	
	/**
	 * Shows the raw lat/lon only; RDlat, RDLon, Direction and VehicleNO do not appear.
	 */
	@Override
	public String toString() {
		return "AlarmBean [alarmtype=" + alarmtype + ", date=" + date
				 + ", lat=" + lat + ", lng=" + lon +", address=" + address
				+ ", speed=" + speed + "]";
	}

}
