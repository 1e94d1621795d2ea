/*
 * Holds one vehicle stop: its position, an index, and begin and end times rewritten by
 * DateUtils.formatTime. It also holds a duration count that StopBeanUtils adds up as minutes.
 * StopBeanComparator orders stops by their begin time.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class StopBean implements Serializable
{
	private static final long serialVersionUID = -77520534196173656L;
	int Index;
	String		BTime;
	String		ETime;
	/**
	 * Duration of the stop; StopBeanUtils treats this value as minutes.
	 */
	int TimeNum;
	double		Latitude;
	double		Longitude;
	double		newLatitude;
	double		newLongitude;

	SimpleDateFormat sdf=DateUtils.getSdf_FHT_YMDHMS();

	public String getBTime() {
		return BTime;
	}
	public String getETime() {
		return ETime;
	}
	public int getIndex() {
		return Index;
	}
	public double getLatitude() {
		return Latitude;
	}
	public double getLongitude()
	{
		return Longitude;
	}
	public double getNewLatitude()
	{
		return newLatitude;
	}
	public double getNewLongitude()
	{
		return newLongitude;
	}
	public int getTimeNum() {
		return TimeNum;
	}

	/**
	 * Keeps the time as rewritten by DateUtils.formatTime; StopBeanComparator later parses this
	 * stored form.
	 */
	public void setBTime(String GPSTime) {
		BTime = DateUtils.formatTime(GPSTime);
	}

	public void setETime(String GPSTime) {
		ETime = DateUtils.formatTime(GPSTime);
	}

	public void setIndex(int index) {
		Index = index;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public void setTimeNum(int timeNum) {
		TimeNum = timeNum;
	}
	
	@Override
	public String toString() {
		return "StopBean [Index=" + Index + ", BTime=" + BTime + ", ETime="
				+ ETime + ", TimeNum=" + TimeNum + ", Latitude=" + Latitude
				+ ", Longitude=" + Longitude + ", newLatitude=" + newLatitude
				+ ", newLongitude=" + newLongitude + "]";
	}
}
