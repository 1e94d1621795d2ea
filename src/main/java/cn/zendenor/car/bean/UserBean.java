/*
 * Holds a user's credentials, permission type, URL index and car list. A single selected car
 * (currentCarIndex) or several (currentCarsIndex) point into that list. equals and hashCode both
 * rest on userName alone. UserBeanUtils reads the fields directly to store users as
 * slash-separated text and to restore them.
 */
package cn.zendenor.car.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserBean implements Serializable
{
	private static final long	serialVersionUID	= -7781483585233407650L;
	String name;
    String password;
    int UserID;
    int userType;           // 车组权限
    String userName;
    int urlIndex;
    List<CarBean> CarMsg;
	int currentCarIndex;	// 当前选中的车辆列表标志
	private List<Integer> currentCarsIndex;	//当前选中的车辆列表标志
    public class UserType{//车组权限
    	public static final int carMulti=2;
    	public static final int carSingal=1;
    }
    public UserBean(){}
    public UserBean(String userName,String password){
    	this.userName=userName;
    	this.password=password;
    }
    /**
     * Users are equal when userName matches, with two nulls counting as equal; password and every
     * other field are ignored.
     */
    @Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserBean other = (UserBean) obj;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		return true;
	}
	public List<CarBean> getCarMsg() {
		return CarMsg;
	}
    
    /**
     * Logs the index and returns that entry of CarMsg; CarMsg must be set first, and List.get
     * throws if the index is outside the list.
     */
    public CarBean getCurrentCarBean(){
    	printLog(" getCurrentCarBean:id"+currentCarIndex);
    	return CarMsg.get(currentCarIndex);
    }
    
    /**
     * Returns null when no multi-selection was set. Otherwise it returns a new list holding the
     * car at each stored index, in stored order and with duplicates kept.
     */
    public List<CarBean> getCurrentCarBeans(){
    	List<CarBean> cars;
    	if(currentCarsIndex==null){
    		cars=null;
    	}else{
    		cars=new ArrayList<CarBean>();
    		for (int i:currentCarsIndex) {
    			cars.add(CarMsg.get(i));
    		}
    	}
    	return cars;
    }
    
    public String getName() {
		return name;
	}
    public String getPassWord(){
    	return password;
    }
    public int getUrlIndex() {
		return urlIndex;
	}
	public int getUserID() {
		return UserID;
	}
    public String getUserName() {
		return userName;
	}
    public int getUserType() {
		return userType;
	}
    /**
     * Uses the same single field as equals, so equal users always hash alike.
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((userName == null) ? 0 : userName.hashCode());
		return result;
	}
    private void printLog(String string)
	{
		System.out.println("userBean"+ string);
		
	}
	public void setCarMsg(List<CarBean> carMsg) {
        CarMsg = carMsg;
    }
	public void setCurrentCarIndex(int currentCarIndex) {
		this.currentCarIndex = currentCarIndex;
	}
	public void setCurrentCarsIndex(List<Integer> currentCarsIndex) {
		this.currentCarsIndex = currentCarsIndex;
	}
	public void setName(String name) {
    	this.name = name;
    }
	public void setPassword(String password) {
		this.password=password;
	}
	public void setUrlIndex(int urlIndex) {
		this.urlIndex = urlIndex;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	/**
	 * Builds JSON-like text by hand, password included. Values are not escaped, every value is
	 * written as a quoted string, and CarMsg appears through its own toString.
	 */
	@Override
    public String toString() {
		return "{\"name\":\"" + name
				+ "\", \"password\":\"" + password 
				+ "\", \"userType\":\"" + userType 
				+ "\", \"urlIndex\":\"" + urlIndex 
				+ "\", \"UserID\":\"" + UserID 
				+ "\", \"userName\":\"" + userName 
				+ "\", \"CarMsg\":\"" + CarMsg 
				+ "\", \"currentCarIndex\":\"" + currentCarIndex+ "\"}  ";
    }
    
}
