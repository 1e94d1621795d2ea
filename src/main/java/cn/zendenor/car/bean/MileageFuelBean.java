/*
 * Holds one vehicle track point as text fields: position, speed, mileage, fuel, elevation and GPS
 * time. The numeric fields are parsed only when their getters are called. The GPS time is
 * rewritten by DateUtils.formatTime when set. Identity (equals and hashCode) rests on that stored
 * time alone, so two points with the same time count as the same point. MileageFuelBeanUtils reads
 * the parsing getters to build its arrays, and MileageFuelBeanComparator sorts points by the time.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.utils.java.DateUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class MileageFuelBean implements Serializable
{

	/**
	 * Hashes only GPSTime, matching equals; a null time hashes to 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((GPSTime == null) ? 0 : GPSTime.hashCode());
		return result;
	}
	/**
	 * Two beans are equal when both GPSTime values are null or are equal strings; every other
	 * field is ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MileageFuelBean other = (MileageFuelBean) obj;
		if (GPSTime == null) {
			if (other.GPSTime != null)
				return false;
		} else if (!GPSTime.equals(other.GPSTime))
			return false;
		return true;
	}
	String	Alarm;
	String	Status;
	String	Latitude;
	String	Longitude;
	String	Elevation;
	String	Speed;
	String	Direction;
	String	GPSTime;
	String	RecorderSpeed;
	String	Mileage;
	String	FuelAmount;
	String	TrunState;
	String	TrunSpeed;

	public MileageFuelBean() {
		super();
	}
	/**
	 * Stores the numbers as text through String.valueOf, so speed 60 becomes "60.0" and the
	 * parsing getters read it back; every other field, GPSTime included, stays null.
	 */
	public MileageFuelBean(double speed,double mile,double fuel) {
		super();
		Speed=String.valueOf(speed);
		Mileage=String.valueOf(mile);
		FuelAmount=String.valueOf(fuel);
	}
	public String getAlarm()
	{
		return Alarm;
	}
	public String getDirection()
	{
		return Direction;
	}
	/**
	 * Parses on every call; Double.parseDouble throws when Elevation is null or not numeric, and
	 * the same holds for mileage, speed and fuel.
	 */
	public double getElevation()
	{
		return Double.parseDouble(Elevation);
	}
	public float getFuelAmount()
	{
		return Float.parseFloat(FuelAmount);
	}
	/**
	 * Tries the getSDF_YMDHMS format first, then getSDF_YMDHMS_, printing each parse failure's
	 * stack trace. When both fail it returns the current time, so a caller cannot tell that
	 * fallback from a real reading.
	 */
	public Date getGpsDate()
	{
		Date d;
		try
		{
			d = DateUtils.getSDF_YMDHMS().parse(GPSTime);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			try
			{
				d=DateUtils.getSDF_YMDHMS_().parse(GPSTime);
			}
			catch (ParseException e1)
			{
				e1.printStackTrace();
				d=new Date();
			}
		}
		return d;
	}
	public String getGPSTime()
	{
		return GPSTime;
	}
	public String getLatitude()
	{
		return Latitude;
	}
	public String getLongitude()
	{
		return Longitude;
	}
	public double getMileage()
	{
		return Double.parseDouble(Mileage);
	}
	public String getRecorderSpeed()
	{
		return RecorderSpeed;
	}
	public double getSpeed()
	{
		return Double.parseDouble(Speed);
	}
	public String getStatus()
	{
		return Status;
	}
	public String getTrunSpeed()
	{
		return TrunSpeed;
	}
	
	public String getTrunState() {
		return TrunState;
	}
	public void setAlarm(String alarm)
	{
		Alarm = alarm;
	}
	public void setDirection(String direction)
	{
		Direction = direction;
	}
	public void setElevation(String elevation)
	{
		Elevation = elevation;
	}
	public void setFuelAmount(String fuelAmount)
	{
		FuelAmount = fuelAmount;
	}
	/**
	 * Keeps the form returned by DateUtils.formatTime, which is what equals, hashCode and the
	 * comparator then work on.
	 */
	public void setGPSTime(String gPSTime)
	{
		GPSTime = DateUtils.formatTime(gPSTime);
	}
	public void setLatitude(String latitude)
	{
		Latitude = latitude;
	}
	public void setLongitude(String longitude)
	{
		Longitude = longitude;
	}
	public void setMileage(String mileage)
	{
		Mileage = mileage;
	}
	public void setRecorderSpeed(String recorderSpeed)
	{
		RecorderSpeed = recorderSpeed;
	}
	public void setSpeed(String speed)
	{
		Speed = speed;
	}
	public void setStatus(String status)
	{
		Status = status;
	}
	public void setTrunSpeed(String trunSpeed)
	{
		TrunSpeed = trunSpeed;
	}
	public void setTrunState(String trunState) {
		TrunState = trunState;
	}
	@Override
	public String toString() {
		return "MileageFuelBean [Alarm=" + Alarm + ", Status=" + Status
				+ ", Latitude=" + Latitude + ", Longitude=" + Longitude
				+ ", Elevation=" + Elevation + ", Speed=" + Speed
				+ ", Direction=" + Direction + ", GPSTime=" + GPSTime
				+ ", RecorderSpeed=" + RecorderSpeed + ", Mileage=" + Mileage
				+ ", FuelAmount=" + FuelAmount + ", TrunState=" + TrunState
				+ ", TrunSpeed=" + TrunSpeed + "]";
	}
	
	
	
}
