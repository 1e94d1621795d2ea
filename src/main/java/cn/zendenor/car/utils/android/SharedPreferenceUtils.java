/*
 * Saves and loads settings and a recent-users list in the private preferences file "fht". Each
 * read opens the file and returns a stored int, or a default if the key was never written. Each
 * write opens an editor, puts one key and commits synchronously. The user list is kept as one
 * comma-joined string under "user", with UserBeanUtils converting each entry both ways; writeUser
 * and delUser read the whole list, change it in memory and write all of it back. A terminal's car
 * display flags are packed into two ints whose keys are the terminal ID plus a suffix, with
 * IntUtils doing the packing.
 */
package cn.zendenor.car.utils.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.bean.UserBeanUtils;
import cn.zendenor.car.socket.utils.IntUtils;
import cn.zendenor.car.utils.java.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 在手机上存储和读取信息的工具
 */
public class SharedPreferenceUtils {
	/**
	 * 删除用户
	 */
	public static void delUser(Context context, UserBean user) {

		List<UserBean> list = readUsers(context);
		// List.remove matches through UserBean.equals; if no entry matches, the unchanged list is
		// written back.
		list.remove(user);
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("user", UserBeanUtils.getSharedPreferenceString(list));
		editor.commit();

	}

	/**
	 * 读取轨迹下载速度过滤
	 */
	public static int readGuiJiDownLoadSpeedFilter(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		int s;
		// If this key was stored as a String, getInt throws and the fallback parses that string
		// instead. A non-numeric string would make parseInt throw out of this method.
		try {
			s = sharedPreferences.getInt("guijidownloadspeedfilter", 1);
		} catch (Exception e) {
			s = Integer.parseInt(sharedPreferences.getString(
					"guijidownloadspeedfilter", "1"));
		}

		return s;
	}

	/**
	 * 读取轨迹回放速度 readGuiJiPlaySpeed
	 */
	public static int readGuiJiPlaySpeed(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		// Gives 2 when no speed has been saved yet.
		return sharedPreferences.getInt("guijiplayspeed", 2);
	}

	/**
	 * 读取定位表示类型
	 */
	public static int readLocationShowType(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("LocationShowTypeCenter", 0);
	}

	/**
	 * 读取地图显示方式 readMapDrawType
	 */
	public static int readMapDrawType(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("mapdrawtype", 1);
	}

	/**
	 * 读取用户
	 */
	public static List<UserBean> readUsers(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		String str = sharedPreferences.getString("user", "");
		List<UserBean> list = new ArrayList<UserBean>();
		// An empty or one-character string yields an empty list instead of being split.
		if (str != null && str.length() > 1) {

			// Each comma-separated piece is decoded on its own, so a single entry's text must not
			// contain a comma.
			String[] users = str.split(",");
			for (String u : users) {
				UserBean userbean = UserBeanUtils.getUserBySharedPreferenceString(u);
				list.add(userbean);
			}

			return list;
		} else
			return list;
	}

	/**
	 * 写轨迹回放速度 wirteGuiJiPlaySpeed
	 */
	public static void wirteGuiJiPlaySpeed(Context context, int playspeed) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("guijiplayspeed", playspeed);
		editor.commit();
	}

	/**
	 * 写地图的调用方式 wirteMapDrawType
	 */
	public static void wirteMapDrawType(Context context, int mapDrawType) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("mapdrawtype", mapDrawType);
		editor.commit();
	}

	/**
	 * 写轨迹下载速度过滤
	 */
	public static void writeGuiJiDownLoadSpeedFilter(Context context, int s) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("guijidownloadspeedfilter", s);
		editor.commit();
	}

	/**
	 * 写定位的显示方式
	 */
	public static void writeLocationShowType(Context context, int showtype) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("LocationShowTypeCenter", showtype);
		editor.commit();
	}

	/**
	 * 往手机上写用户，更新操作 手机上最多存储5个
	 */
	public static void writeUser(Context context, UserBean user) {

		// Keeps the most recent user first and at most five in total. For example, writing a new F
		// to [A,B,C,D,E] drops E and gives [F,A,B,C,D]. Writing the existing C gives [C,A,B,D,E].
		List<UserBean> list = readUsers(context);
		if (list.size() > 0) {
			if (list.contains(user)) {
				list.remove(user);
				list.add(0, user);
			} else {
				if (list.size() > 4) {
					list.remove(list.size() - 1);
					list.add(0, user);
				} else {
					list.add(0, user);
				}
			}
		} else {
			list.add(0, user);
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("user", UserBeanUtils.getSharedPreferenceString(list));
		editor.commit();

	}

	/**
	 * 存取车辆显示设置
	 * 
	 * @param state
	 *            原本存储的集合
	 * @param length
	 *            带分开的界限
	 */
	public static Boolean[][] writeCarStateShowSet(Context context,
			String terminalID, Boolean[] state, int length) {

		// state is split into a dynamic part starting at index 0 and a static part starting at
		// index length. The end bounds follow the convention of ArrayUtils.copyOfRange.
		Boolean[] dyna = ArrayUtils.copyOfRange(state, 0, length - 1);
		Boolean[] stat = ArrayUtils.copyOfRange(state, length, state.length - 1);

		System.out.println(Arrays.toString(dyna));
		System.out.println(Arrays.toString(stat));

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// The suffixes "dyan" and "stat" must match those used in readCarStateShowSet, or saved
		// settings are not found.
		editor.putInt(terminalID + "dyan", IntUtils.getState(dyna));
		editor.putInt(terminalID + "stat", IntUtils.getState(stat));
		editor.commit();

		// Returns the same two parts that were stored, so the caller can use them without reading
		// the preferences again.
		return new Boolean[][] { dyna, stat };

	}

	/**
	 * 读取存储车辆设置
	 */
	public static Boolean[][] readCarStateShowSet(Context context,
			String terminalID) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fht", Context.MODE_PRIVATE);
		// Integer.MAX_VALUE is the default for a terminal with no saved setting. IntUtils.getState
		// turns each int back into flags.
		int dyna = sharedPreferences.getInt(terminalID + "dyan",
				Integer.MAX_VALUE);
		int stat = sharedPreferences.getInt(terminalID + "stat",
				Integer.MAX_VALUE);

		return new Boolean[][] { IntUtils.getState(dyna),
				IntUtils.getState(stat) };
	}
}
