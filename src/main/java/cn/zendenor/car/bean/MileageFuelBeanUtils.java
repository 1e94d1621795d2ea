/*
 * Turns a list of track points into parallel arrays of speed, mileage, fuel, elevation and date,
 * one slot per point in list order. It can also make a shorter copy by sampling at a fixed stride.
 * Mileage is stored relative to the first point, and allZero records whether every speed and every
 * fuel value was zero.
 */
package cn.zendenor.car.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 
 * 将MileageFuelBean列表转换为速度、里程、油量、海拔和时间的数组
 *
 */

public class MileageFuelBeanUtils implements Serializable
{
	private static final long serialVersionUID = -650986353821170181L;
	private double[]	speeds;
	private double[]	Mileages;
	private double[]	FuelAmount;
	private Date[]		dates;
	private double[]	Elevation;
	private boolean		allZero	= true;	// 用于判断该车速度，油耗两系列数据是否全为0。
	private int			size;

	/**
	 * 有些情况下需要对数据缩减处理
	 * @param mfb	原数据
	 * @param size	缩减后的size
	 */
	public MileageFuelBeanUtils(MileageFuelBeanUtils mfb,int size)
	{
		// Stride between sampled source indexes: 1000 points cut to 300 gives sj 3, so indexes 0,
		// 3, ..., 897 are kept and the tail is dropped.
		int sj=mfb.size/size;
		this.size=size;
		this.allZero=mfb.allZero;
		this.speeds=new double[size];
		this.Mileages=new double[size];
		this.FuelAmount=new double[size];
		this.Elevation=new double[size];
		this.dates=new Date[size];
		
		for (int i = 0; i < size; i++)
		{
			this.speeds[i]=mfb.getSpeeds()[i*sj];
			this.Mileages[i]=mfb.getMileages()[i*sj];
			this.FuelAmount[i]=mfb.getFuelAmount()[i*sj];
			this.Elevation[i]=mfb.getElevation()[i*sj];
			this.dates[i]=mfb.getDates()[i*sj];
		}
	}

	/**
	 * 
	 * @param mfb	List<MileageFuelBean>
	 */
	public MileageFuelBeanUtils(List<MileageFuelBean> mfb)
	{
		size = mfb.size();
		this.speeds = new double[size];
		this.Mileages = new double[size];
		this.FuelAmount = new double[size];
		this.Elevation = new double[size];
		this.dates = new Date[size];

		for (int i = 0; i < size; i++)
		{
			MileageFuelBean mf = mfb.get(i);
			this.speeds[i] = mf.getSpeed();
			if (i == 0)
			{
				Mileages[i] = 0;
			}
			else
			{
				// Distance since the first point: readings 1200.5 and 1203.0 give 0 and 2.5.
				Mileages[i] = mf.getMileage() - mfb.get(0).getMileage();
			}
			this.FuelAmount[i] = mf.getFuelAmount();
			this.Elevation[i] = mf.getElevation();
			this.dates[i] = mf.getGpsDate();
			// Once any speed or fuel value is nonzero, allZero stays false for the rest of the
			// loop.
			if (this.speeds[i] != 0 || this.FuelAmount[i] != 0 || !allZero)
			{
				allZero = false;
			}
		}
	}
	public Date[] getDates()
	{
		return dates;
	}
	public double[] getElevation() {
		return Elevation;
	}
	public double[] getFuelAmount()
	{
		return FuelAmount;
	}
	public boolean getISAllZero()
	{
		return allZero;
	}
	/**
	 * Returns a sampled copy only when this holds more than size points; otherwise returns this
	 * same instance.
	 */
	public MileageFuelBeanUtils getMfsu(int size)
	{
		if(this.size>size){
			return new MileageFuelBeanUtils(this,size);
		}else{
			return this;
		}
	}
	public double[] getMileages()
	{
		return Mileages;
	}
	public int getSize()
	{
		return size;
	}
	public double[] getSpeeds()
	{
		return speeds;
	}

}
