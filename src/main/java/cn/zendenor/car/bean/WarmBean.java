/*
 * Holds one alarm record: integer codes, a direction, a GPS time, a position, a speed, a state, a
 * processing time and an address. The getters divide the stored Latitude and Longitude by
 * 1,000,000. equals and hashCode compare the raw stored position together with Direction, GPSTime
 * and Speed. GPSTime is rewritten by DateUtils.formatTime when set, and WarmBeanComparator orders
 * alarms by it.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.io.Serializable;

public class WarmBean implements Serializable
{

	private static final long	serialVersionUID			= -5038142755011009356L;
	int							Index;
	int							WanType;
	int							PostionType;
	int							PostionID;
	String						Direction;
	int							SecondNum;

	int							Src;
	String						GPSTime;
	double						Latitude;
	double						Longitude;
	double						newLatitude;
	double						newLongitude;
	int							Speed;
	int							State;
	String						ProcessTime;

	/**
	 * Equal when Direction, GPSTime, the raw Latitude and Longitude, and Speed all match; every
	 * other field is ignored. doubleToLongBits makes NaN equal NaN, while 0.0 and -0.0 differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WarmBean other = (WarmBean) obj;
		if (Direction == null)
		{
			if (other.Direction != null)
				return false;
		}
		else if (!Direction.equals(other.Direction))
			return false;
		if (GPSTime == null)
		{
			if (other.GPSTime != null)
				return false;
		}
		else if (!GPSTime.equals(other.GPSTime))
			return false;
		if (Double.doubleToLongBits(Latitude) != Double
				.doubleToLongBits(other.Latitude))
			return false;
		if (Double.doubleToLongBits(Longitude) != Double
				.doubleToLongBits(other.Longitude))
			return false;
		if (Speed != other.Speed)
			return false;
		return true;
	}

	String		address;

	public WarmBean() {
		super();
	}
	
	public String getAddress()
	{
		return address;
	}
	/**
	 * Returns 0 when Direction is null or not an integer, so 0 also stands for an unreadable
	 * value.
	 */
	public int getDirection() {
		int result = 0;
		try
		{
			result = Integer.parseInt(Direction);
		}
		catch (Exception e)
		{
		}
		return result;
	}
	public String getGPSTime() {
		return GPSTime;
	}
	public int getIndex() {
		return Index;
	}
	/**
	 * A stored 31230000 gives 31.23. setLatitude stores its argument unscaled, so a set followed
	 * by a get divides that value once.
	 */
	public double getLatitude() {
		return Latitude / 1000000;
	}
	public double getLongitude()
	{
		return Longitude / 1000000;
	}
	public double getNewLatitude()
	{
		return newLatitude;
	}
	public double getNewLongitude()
	{
		return newLongitude;
	}
	public int getPostionID() {
		return PostionID;
	}
	public int getPostionType() {
		return PostionType;
	}
	public String getProcessTime() {
		return ProcessTime;
	}
	public int getSecondNum()
	{
		return SecondNum;
	}
	public int getSpeed()
	{
		return Speed;
	}
	public int getSrc() {
		return Src;
	}
	public int getState() {
		return State;
	}
	public int getWanType() {
		return WanType;
	}
	/**
	 * Mixes the same five fields that equals compares, folding each double's 64 bits into 32 by
	 * XOR-ing the high and low halves.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((Direction == null) ? 0 : Direction.hashCode());
		result = prime * result
				+ ((GPSTime == null) ? 0 : GPSTime.hashCode());
		long temp;
		temp = Double.doubleToLongBits(Latitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(Longitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + Speed;
		return result;
	}
	public void setAddress(String address)
	{
		this.address = address;
	}
	public void setDirection(String direction) {
		Direction = direction;
	}

	/**
	 * Keeps the time as rewritten by DateUtils.formatTime; equals, hashCode and WarmBeanComparator
	 * then use this stored form.
	 */
	public void setGPSTime(String gPSTime) {
		GPSTime = DateUtils.formatTime(gPSTime);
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
	public void setPostionID(int postionID) {
		PostionID = postionID;
	}
	public void setPostionType(int postionType) {
		PostionType = postionType;
	}
	public void setProcessTime(String processTime) {
		ProcessTime = processTime;
	}
	public void setSecondNum(int secondNum)
	{
		SecondNum = secondNum;
	}
	public void setSpeed(int speed)
	{
		Speed = speed;

	}
	public void setSrc(int src) {
		Src = src;
	}
	public void setState(int state) {
		State = state;
	}
	public void setWanType(int wanType) {
		WanType = wanType;
	}
	/**
	 * Writes the same field as setWanType.
	 */
	public void setWarnType(int wanType) {
		WanType = wanType;
	}
	/**
	 * Prints every field except address, under the label AlarmWSBean.
	 */
	@Override
	public String toString() {
		return "AlarmWSBean [Index=" + Index + ", WanType=" + WanType
				+ ", PostionType=" + PostionType + ", PostionID=" + PostionID
				+ ", Direction=" + Direction + ", SecondNum=" + SecondNum
				+ ", Src=" + Src + ", GPSTime=" + GPSTime + ", Latitude="
				+ Latitude + ", Longitude=" + Longitude + ", newLatitude="
				+ newLatitude + ", newLongitude=" + newLongitude + ", Speed="
				+ Speed + ", State=" + State + ", ProcessTime=" + ProcessTime
				+ "]";
	}
	
	

}
