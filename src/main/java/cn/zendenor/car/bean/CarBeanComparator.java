package cn.zendenor.car.bean;

import java.util.Comparator;

/**
 * 车辆Bean按在线，及速度排序
 */
public class CarBeanComparator implements Comparator<CarBean> {

	/**
	 * Order: online, offline, then unknown or bad ID (phoneNoErr is folded into unKnow). Ties go by speed
	 * descending, then VehicleNO reversed; VehicleNO must be non-null.
	 */
	public int compare(CarBean cb1, CarBean cb2) {
		// 降序 因为 在线为1 不在线为0 ，因此：在线的排前面，速度越快，排的越前
		int a = cb2.getOnlineState();
		int b = cb1.getOnlineState();
		if(a==CarBean.OnlineState.phoneNoErr){
			a=CarBean.OnlineState.unKnow;
		}
		if(b==CarBean.OnlineState.phoneNoErr){
			b=CarBean.OnlineState.unKnow;
		}
		int t = a-b ;
		int t2 = cb2.getSpeed()-cb1.getSpeed();
		if(t==0){
			if(t2!=0){
				t = cb2.getSpeed()-cb1.getSpeed();
			}else{
				t=cb2.getVehicleNO().compareTo(cb1.getVehicleNO());
			}
		}
		
		return t;
	}
}
