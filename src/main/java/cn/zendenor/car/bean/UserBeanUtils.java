/*
 * Validates users and converts them to and from a compact text form. Each user becomes
 * userName/password/userType/urlIndex, and a list joins these with commas.
 */
package cn.zendenor.car.bean;

import java.util.ArrayList;
import java.util.List;

public class UserBeanUtils
{
	/**
	 * Accepts a non-null user whose userName is null or non-empty and whose urlIndex is at most 5.
	 */
	public static boolean checktext(UserBean us)
	{
		return us != null
				&& (us.userName == null || us.userName.length() >= 1)
				&& us.urlIndex <= 5;
	}
	public static ArrayList<String> getNames(ArrayList<UserBean> us)
	{
		ArrayList<String> as=new ArrayList<String>();
		if(us==null||us.size()==0){
			// an empty arraylist
		}else{
			System.out.println("us.size()-->"+us.size());
			// Null input gives an empty list, never null, and null entries are skipped, so the
			// result can be shorter than the input.
			for (UserBean userBean : us)
			{	if(userBean!=null){
					as.add(userBean.userName);
				}
			}
		}
		return as;
	}
	public static String getSharedPreferenceString(List<UserBean> users){
		// Returns null, not an empty string, for a null or empty list.
		if(users==null||users.size()==0){
			return null;
		}else{
			int size=users.size();
			StringBuilder sb=new StringBuilder();
			for (int i = 0; i < size; i++)
			{
				sb.append(getSharedPreferenceString(users.get(i)));
				if(i!=size-1){
					sb.append(",");
				}
			}
			return sb.toString();
		}
	}
	public static String getSharedPreferenceString(UserBean user){
		String result="";
		result+=user.userName+"/";
		result+=user.password+"/";
		result+=user.userType+"/";
		result+=user.urlIndex;
		return result;
	}
	public static UserBean getUserBySharedPreferenceString(String u){
		String[] us=u.split("/");
		UserBean user;
		// Needs at least four parts, or null is returned. For "bob/pa/ss/2/3" this gives name bob,
		// password pa/ss, userType 2 and urlIndex 3; parseInt throws if the last two parts are not
		// numbers.
		if (us.length >= 4)
		{
			user=new UserBean();
			user.userName=us[0];
			// A password may hold "/" itself: it is all between the name and the last two parts.
			user.password=u.substring(us[0].length() + 1, u.lastIndexOf("/", u.lastIndexOf("/") - 1));
			user.userType=Integer.parseInt(us[us.length - 2]);
			user.urlIndex=Integer.parseInt(us[us.length - 1]);
		}else{
			user=null;
		}
		return user;
	}
}
