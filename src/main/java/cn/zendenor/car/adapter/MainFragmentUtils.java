/*
 * Maps fixed screen indices to fragment singletons. The index constants name positions in the
 * static fragments array. getFragment returns the instance held at that slot.
 */
package cn.zendenor.car.adapter;

import cn.zendenor.car.components.ActivityAlarmMap;
import cn.zendenor.car.components.FragementPay;
import cn.zendenor.car.components.FragmentBase;
import cn.zendenor.car.components.FragmentCarState;
import cn.zendenor.car.components.FragmentMapsGuiJi;
import cn.zendenor.car.components.FragmentMapsJianKong;
import cn.zendenor.car.components.FragmentMapsMultipleCars;
import cn.zendenor.car.components.FragmentMore;
import cn.zendenor.car.components.FragmentRemoteOperate;
import cn.zendenor.car.components.FragmentSummary;
import cn.zendenor.car.components.FragmentSummaryResult;

public class MainFragmentUtils {
	
	/**
	 * Values 0 to 9 match the array's ten slots in order. Tool is 15, which is outside the range
	 * getFragment can index.
	 */
	public static class FragmentIndex{
		public final static int JianKong=0;
		public final static  int GuiJi=1;
		public final static int CarState=2;
		public final static int RemoteOperte=3;
		public final static int Summary=4;
		public final static int More=5;
		public final static int AlarmMap=6;
		public final static int SummaryResult=7;
		public final static int MultipleCars=8;
		public final static int Pay=9;
		public final static int Tool=15;
	}
	
	/**
	 * getInstance runs during class initialisation, so the first use of MainFragmentUtils creates
	 * all ten fragments at once.
	 */
	public static FragmentBase[] fragments={FragmentMapsJianKong.getInstance(),FragmentMapsGuiJi.getInstance(),
		FragmentCarState.getInstance(),
		FragmentRemoteOperate.getInstance(),
		FragmentSummary.getInstance(),
		FragmentMore.getInstance(),
		ActivityAlarmMap.FragmentAlarmMap.getInstance(),
		FragmentSummaryResult.getInstance(),
		FragmentMapsMultipleCars.getInstance(),
		FragementPay.getInstance()
	};
	
	/**
	 * There is no bounds check. A position outside 0 to 9 throws ArrayIndexOutOfBoundsException.
	 */
	public static FragmentBase getFragment(int position){
		return fragments[position];
	}
	
}
