/*
 * Sorts alarm beans into per-type lists and counts them, using one of two type-code tables chosen
 * by the logged-in user's URL index. getWarmType picks the table, getAlarmWSBeanMap builds a map
 * keyed by each code in it, and the size and count helpers read that map. getKeyString maps a code
 * back to a label through its position in the same table, so the code tables and WarmTypeStr must
 * stay index-aligned.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.utils.java.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 报警 
 * 
 */
public class WarmBeanUtils {

	/**
	 * 按报警的数据类型进行分类  GB报警类型 
	 */
	public static int[] WarmTypeIntGB = new int[]{
		0,1,2,7,8,16,17,20,21,23,26,27,28,31
	};
	
	/**
	 * 按报警的数据类型进行分类  非GB报警类型 
	 */
	public static int[] WarmTypeIntNGB = new int[]{
		2,1,-1,4,3,23,24,-4,-5,-6,5,21,-8,22
	};
	
	/**
	 * 按报警的数据类型进行分类  
	 */
	public static String[] WarmTypeStr = new String[]{
		"紧急报警","超速报警","疲劳驾驶","主机欠压","主机断电","震动报警","刹车报警",
		"进出区域","进出路线","路线偏离","防盗报警","非法点火","非法位移","非法开门" 
	};

	public static final int warmMax = 1500;

	/**
	 * 将报警分类 
	 * 
	 */
	public static Map<Integer, ArrayList<WarmBean>> getAlarmWSBeanMap(ArrayList<WarmBean> abs) {
		// Null or empty input yields null, not an empty map.
		if(abs == null || abs.size() == 0){
			return null;
		}
		// Every code in the active table gets a key with an empty list first, so callers see all
		// types even with zero alarms, and codes absent from the table are dropped. Example in GB
		// mode: a bean of type 7 lands in the list under key 7, while one of type 3 is skipped.
		int[] AlarmWSType= getWarmType();
		Map<Integer, ArrayList<WarmBean>> map
			= new HashMap<Integer, ArrayList<WarmBean>>(); 
		for(int t : AlarmWSType){
			map.put(t, new ArrayList<WarmBean>());
		}
		
		for(WarmBean alarmWSBean : abs){
			int alarmType = alarmWSBean.getWanType();
			if( -1 != ArrayUtils.getIndexByArrayValue(AlarmWSType, alarmType)){
				map.get(alarmType).add(alarmWSBean);
			}
		}
		return map;
	}

	/**
	 * 类似listWidth
	 * 基于alarmMap 保存一个ArrayList<AlarmBean>.size()集合 
	 */
	public static Map<Integer, Integer> getAlarmWSBeanMapValueSize(
			Map<Integer, ArrayList<WarmBean>> alarmWSBeanMap){
		Map<Integer, Integer> listWidth = null;
		if(alarmWSBeanMap == null){
			listWidth = null;
		}else{
			listWidth = new HashMap<Integer, Integer>();
			Set<Map.Entry<Integer, ArrayList<WarmBean>>> entry
				= alarmWSBeanMap.entrySet(); 
			for(Map.Entry<Integer, ArrayList<WarmBean>> mapEntry : entry ){
				int valueResult = 0;
				ArrayList<WarmBean> value = mapEntry.getValue();
				// A null list counts as zero instead of being left out of the result.
				if(value != null){
					valueResult = value.size();
				}
				listWidth.put(mapEntry.getKey(), valueResult);
			}
		}
		return listWidth;
	}

	/**
	 * 根据 WarmBeanUtils 类的 getAlarmWSBeanMap 方法返回的键mapKey 
	 * 返回对应的 String 
	 */
	public static String getKeyString(int mapKey){
		int[] AlarmWSType = WarmBeanUtils.getWarmType();
		int keyIndex = ArrayUtils.getIndexByArrayValue(AlarmWSType, mapKey);
		String keyString = WarmTypeStr[keyIndex];
		return keyString;
	}

	/**
	 * 统计有多少报警 
	 */
	public static int getWarmCount(Map<Integer, ArrayList<WarmBean>> nowAlarmMap) {
		int result = 0;
		if(nowAlarmMap != null){
			Set<Map.Entry<Integer, ArrayList<WarmBean>>> sets = nowAlarmMap.entrySet();
			for (Map.Entry<Integer, ArrayList<WarmBean>> entry : sets) {
				result += entry.getValue().size();
			}
		}
		return result;
	}

	public static int[] getWarmType() {
		// Index 0 selects the GB codes and any other index selects the non-GB codes; both tables
		// have 14 entries, matching the 14 labels.
		if(FHTApplication.user.getUrlIndex() == 0){
			return WarmTypeIntGB;
		}else {
			return WarmTypeIntNGB;
		}
	}

}
