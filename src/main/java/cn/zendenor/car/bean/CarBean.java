/*
 * Holds the data kept for one vehicle: server and phone connection strings, current and previous
 * location, speed, online state, a list-filter flag, per-feature permissions, terminal parameters
 * and version, and lists of GPS, media, mileage, stop and alarm data. Identity is the TerminalID
 * alone, since equals and hashCode read only that field. setTerminalID, setLocation and
 * setVehiclePermission do more than store: they reset onlineState, copy speed and derive fourteen
 * permission flags. The terminal parameter and version setters also notify a registered
 * CarBeanChangeListener. Port and availability values are kept as text and parsed on each read.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanTerminalParamGB;
import cn.zendenor.car.socket.bean.MessageBeanTerminalVersion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据变化通过监听器通知
 */
public class CarBean implements Serializable {
	public static final float MAX_SPEED = 150.0f;
	private static final long serialVersionUID = 2045050774257959794L;

	/**
	 * 是否处于筛选状态，注意 筛选的是整个Bean ，而非局部数据
	 */
	public class CarListSelectFilter {
		/**
		 * New beans start at filter (1), so each one counts as selected until
		 * setCarListSelectFilter or CarBeanUtils.setFilter changes it.
		 */
		public static final int filter = 1;
		public static final int unfilter = 0;
	}

	public class OnlineState {
		/**
		 * onlineState starts here; setTerminalID moves it to unKnow or phoneNoErr, and offLine or
		 * onLine arrive only through setOnlineState.
		 */
		public static final int unKnow = -1;

		public static final int offLine = 0;

		public static final int onLine = 1;

		/**
		 * 终端号错误
		 */
		public static final int phoneNoErr = 2;
	}

	private String AdPhoneId;
	private String Available;
	private String DBHost;

	private String DBPort;

	private String EndServerDate;
	/**
	 * 经纬度上传数据
	 */
	private List<GpsBean> gps;
	/**
	 * 经纬度 用 GpsBean
	 */
	private GpsBean gpsBean;
	private boolean isBind = false;
	/**
	 * 是在线，还是离线，还是终端号有问题
	 */
	private int onlineState = OnlineState.unKnow;
	private MessageBeanCarLocation location; // 位置信息
	private List<MediaBeanList> mbs;
	// 里程
	private List<MileageFuelBean> mfs;
	private MileageFuelBeanUtils mfsu;
	/**
	 * Stays -1 until setLocation or setSpeed runs; setLocation overwrites it with the location's
	 * speed, so a later setLocation replaces any value given to setSpeed.
	 */
	private int speed = -1;

	private CarStaticBean staticBean;
	private String PHHost;

	private String PhoneId;

	private String PHPort;

	private MessageBeanCarLocation preLocation;
	private Map<String, Integer> Range; // 里程误差
	private ArrayList<StopBean> Stop; // 停车
	private String TerminalID;
	/**
	 * 车辆权限
	 **/
	private int VehiclePermission;
	/**
	 * 终端通道参数
	 **/
	private MessageBeanTerminalParamGB terminalParam;

	/**
	 * 终端版本号
	 **/
	private MessageBeanTerminalVersion terminalVersion;

	/**
	 * 车辆权限 细分
	 **/
	private boolean canCameraImage;// 摄像头拍照 右上角更多
	private boolean canTerminalInternal;// 终端内部参数 右上角更多
	private boolean canRemoteUpdate;// 远程更新 右上角更多
	private boolean canTerminalReset;// 终端复位 右上角更多
	private boolean canSendMessage;// 信息下发 右上角更多
	private boolean canSendAsk;// 提问下发 右上角更多
	private boolean canTerminalTel;// 终端电话：(提电话本)（右上角更多里面-->回拨）
	private boolean canReoteTerminalListener;// 远程终端监听：(回拨成功)（右上角更多里面-->回拨）
	private boolean canCarLockOff;// 车门锁断开
	private boolean canCarLockOn;// 车门锁打开
	private boolean carOilOn; // 车辆断油 油路
	private boolean canOilOff;// 车辆供油 油路
	private boolean canEleOn;// 车辆断电 电路
	private boolean canEleOff;// 车辆供电 电路

	private String VehicleNO;
	private Map<Integer, ArrayList<WarmBean>> Warm; // 车辆基本信息--报警信息的集合
	/**
	 * May stay null, in which case the parameter and version setters just store their value.
	 */
	CarBeanChangeListener listener;

	/**
	 * Equal only when this TerminalID is non-null and equals the other's, so two beans whose
	 * TerminalID is null never compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof CarBean)) {
			return false;
		}
		CarBean other = (CarBean) obj;
		System.out.println("TerminalID--------" + TerminalID);
		System.out.println("other.TerminalID--------" + other.TerminalID);
		if (this.TerminalID != null && this.TerminalID.equals(other.TerminalID)) {
			return true;
		}
		return false;
	}

	public boolean isCanCameraImage() {
		return canCameraImage;
	}

	public boolean isCanTerminalInternal() {
		return canTerminalInternal;
	}

	public boolean isCanRemoteUpdate() {
		return canRemoteUpdate;
	}

	public boolean isCanTerminalReset() {
		return canTerminalReset;
	}

	public boolean isCanSendMessage() {
		return canSendMessage;
	}

	public boolean isCanSendAsk() {
		return canSendAsk;
	}

	public boolean isCanTerminalTel() {
		return canTerminalTel;
	}

	public boolean isCanReoteTerminalListener() {
		return canReoteTerminalListener;
	}

	public boolean isCanCarLockOff() {
		return canCarLockOff;
	}

	public boolean isCanCarLockOn() {
		return canCarLockOn;
	}

	public boolean isCarOilOn() {
		return carOilOn;
	}

	public boolean isCanOilOff() {
		return canOilOff;
	}

	public boolean isCanEleOn() {
		return canEleOn;
	}

	public boolean isCanEleOff() {
		return canEleOff;
	}

	public int getVehiclePermission() {
		return VehiclePermission;
	}

	/**
	 * Each flag is true when its bit of the mask is set; every tested bit is 2 or higher, so '> 1'
	 * works as a non-zero test. Example: a mask of 0x12 (bits 1 and 4) enables only
	 * canRemoteUpdate and canTerminalReset. Bits 0, 2, 3, 5, 6, 7 and 20 upward are not read.
	 */
	public void setVehiclePermission(int vehiclePermission) {
		VehiclePermission = vehiclePermission;
		canCameraImage = (VehiclePermission & (1 << 18)) > 1; // 摄像拍照
		canTerminalInternal = (VehiclePermission & (1 << 19)) > 1; // 终端内部参数
		canRemoteUpdate = (VehiclePermission & (1 << 1)) > 1; // 远程更新
		canTerminalReset = (VehiclePermission & (1 << 4)) > 1; // 终端复位
		canSendMessage = (VehiclePermission & (1 << 16)) > 1; // 信息下发
		canSendAsk = (VehiclePermission & (1 << 17)) > 1; // 提问下发
		canTerminalTel = (VehiclePermission & (1 << 8)) > 1; // 终端电话:(提电话本)
		canReoteTerminalListener = (VehiclePermission & (1 << 9)) > 1; // 终端远程监听
		canCarLockOff = (VehiclePermission & (1 << 10)) > 1; // 车门锁断开
		canCarLockOn = (VehiclePermission & (1 << 11)) > 1; // 车门锁打开
		carOilOn = (VehiclePermission & (1 << 13)) > 1; // 车辆断油
		canOilOff = (VehiclePermission & (1 << 12)) > 1; // 车辆供油
		canEleOn = (VehiclePermission & (1 << 15)) > 1; // 车辆断电
		canEleOff = (VehiclePermission & (1 << 14)) > 1; // 车辆供电
	}

	public String getAdPhoneId() {

		return AdPhoneId;
	}

	/**
	 * True only when Available reads "true" in any letter case; null or any other text gives
	 * false.
	 */
	public boolean getAvailable() {
		return Boolean.parseBoolean(Available);
	}

	/**
	 * By convention this is 1 or 0 from CarListSelectFilter, but any int given to the setter is
	 * returned unchanged.
	 */
	public int getCarListSelectFilter() {
		return carListSelectFilter;
	}

	public String getDBHost() {
		return DBHost;
	}

	/**
	 * Parses on every call, so a null or non-numeric DBPort throws NumberFormatException here.
	 */
	public int getDBPort() {
		return Integer.parseInt(DBPort);
	}

	public String getEndServerDate() {
		return EndServerDate;
	}

	public List<GpsBean> getGps() {
		return gps;
	}

	public GpsBean getGpsBean() {
		return gpsBean;
	}

	public MessageBeanCarLocation getLocation() {
		return location;
	}

	public List<MediaBeanList> getMbs() {
		return mbs;
	}

	public List<MileageFuelBean> getMfs() {
		return mfs;
	}

	public MileageFuelBeanUtils getMfsu() {
		return mfsu;
	}

	public int getOnlineState() {
		return onlineState;
	}

	public String getPHHost() {
		return PHHost;
	}

	public String getPhoneId() {
		return PhoneId;
	}

	/**
	 * Same parse as getDBPort, with the same NumberFormatException on a null or non-numeric
	 * PHPort.
	 */
	public int getPHPort() {
		return Integer.parseInt(PHPort);
	}

	public MessageBeanCarLocation getPreLocation() {
		return preLocation;
	}

	public Map<String, Integer> getRange() {
		return Range;
	}

	public int getSpeed() {
		return speed;
	}

	public CarStaticBean getStaticBean() {
		return staticBean;
	}

	public ArrayList<StopBean> getStop() {
		return Stop;
	}

	public String getTerminalID() {
		return TerminalID;
	}

	public MessageBeanTerminalParamGB getTerminalParam() {
		return terminalParam;
	}

	public MessageBeanTerminalVersion getTerminalVersion() {
		return terminalVersion;
	}

	public String getVehicleNO() {
		return VehicleNO;
	}

	public Map<Integer, ArrayList<WarmBean>> getWarm() {
		return Warm;
	}

	/**
	 * 根据TerminalID生成哈希值
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses only TerminalID, to match equals; a null ID gives 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((TerminalID == null) ? 0 : TerminalID.hashCode());
		return result;
	}

	public boolean isBind() {
		return isBind;
	}

	public void setAdPhoneId(String adPhoneId) {
		// A null phone ID is stored as an empty string, so getAdPhoneId returns non-null once this
		// setter has run.
		AdPhoneId = adPhoneId == null ? "" : adPhoneId;
	}

	public void setAvailable(String available) {
		Available = available;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}

	/**
	 * 是否处于筛选状态
	 * 
	 * @param carListSelectFilter
	 */
	public void setCarListSelectFilter(int carListSelectFilter) {
		this.carListSelectFilter = carListSelectFilter;
	}

	public void setDBHost(String dBHost) {
		DBHost = dBHost;
	}

	public void setDBPort(String dBPort) {
		DBPort = dBPort;
	}

	public void setEndServerDate(String endServerDate) {
		EndServerDate = endServerDate;
	}

	public void setGps(List<GpsBean> gps) {
		this.gps = gps;
	}

	public void setGpsBean(GpsBean gpsBean) {
		this.gpsBean = gpsBean;
	}

	public void setLocation(MessageBeanCarLocation location) {
		this.location = location;
		// The location must be non-null; speed is copied from it here, so CarBeanComparator sorts
		// on the latest reported value.
		speed = location.getSpeed();
	}

	public void setMbs(List<MediaBeanList> mbs) {
		this.mbs = mbs;
	}

	/**
	 * 里程油量
	 * 
	 * @param resultObject
	 */
	public void setMFB(List<MileageFuelBean> resultObject) {
		this.mfs = resultObject;
	}

	public void setMfsu(MileageFuelBeanUtils mfsu) {
		this.mfsu = mfsu;
	}

	public void setOnlineState(int isOnline) {
		this.onlineState = isOnline;
	}

	public void setPHHost(String pHHost) {
		PHHost = pHHost;
	}

	public void setPhoneId(String phoneId) {
		PhoneId = phoneId;
	}

	public void setPHPort(String pHPort) {
		PHPort = pHPort;
	}

	public void setPreLocation(MessageBeanCarLocation preLocation) {
		this.preLocation = preLocation;
	}

	public void setRange(Map<String, Integer> range) {
		Range = range;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setStaticBean(CarStaticBean staticBean) {
		this.staticBean = staticBean;
	}

	public void setStop(ArrayList<StopBean> stop) {
		Stop = stop;
	}

	/**
	 * 终端号不是11位数字时标记为终端号错误
	 * 
	 * @param terminalID
	 */
	public void setTerminalID(String terminalID) {
		// Resets onlineState on every call, so call this before setOnlineState or an
		// online/offline state set earlier is lost. Example: "13800000000" (11 digits) gives
		// unKnow; "1380000000" (10 digits) or any ID containing a letter gives phoneNoErr. A null
		// ID throws NullPointerException.
		TerminalID = terminalID;
		if (!TerminalID.matches("\\d{11}")) {
			this.onlineState = OnlineState.phoneNoErr;
		} else {
			this.onlineState = OnlineState.unKnow;
		}
	}

	public void setTerminalParam(MessageBeanTerminalParamGB tb) {
		this.terminalParam = tb;
		// The listener is told after the field is set, so a callback that reads getTerminalParam
		// sees the new value.
		if (listener != null) {
			listener.onTerminalParma(tb);
		}
	}

	/**
	 * Same order as setTerminalParam: the value is stored first, then the listener receives it.
	 */
	public void setTerminalVersion(MessageBeanTerminalVersion version) {
		this.terminalVersion = version;
		if (listener != null) {
			listener.onTerminalVersion(terminalVersion);
		}
	}

	public void setValueChangeListener(CarBeanChangeListener listener) {
		this.listener = listener;
	}

	public void setVehicleNO(String vehicleNO) {
		// Upper-cases before storing, e.g. "ab123" becomes "AB123"; a null number throws
		// NullPointerException. Prefix filters on VehicleNO must therefore use upper case to match
		// letters.
		VehicleNO = vehicleNO.toUpperCase();
	}

	/**
	 * (报警信息格式，实体类数组，封装到一个map中，key对应 类型)
	 * 
	 * @param warm
	 */
	public void setWarm(Map<Integer, ArrayList<WarmBean>> warm) {
		Warm = warm;
	}

	@Override
	public String toString() {
		// Builds JSON-shaped text in which every value, numbers and booleans included, is written
		// inside quotes from its own toString; nested objects and lists appear as their toString
		// output.
		return "{\"AdPhoneId\":\"" + AdPhoneId + "\"" + ", \"Available\":\""
				+ Available + "\"" + ", \"carListSelectFilter\":\""
				+ carListSelectFilter + "\"" + ", \"DBHost\":\"" + DBHost
				+ "\"" + ", \"DBPort\":\"" + DBPort + "\""
				+ ", \"EndServerDate\":\"" + EndServerDate + "\""
				+ ", \"gps\":\"" + gps + "\"" + ", \"gpsBean\":\"" + gpsBean
				+ "\"" + ", \"isBind\":\"" + isBind + "\""
				+ ", \"listener\":\"" + listener + "\"" + ", \"location\":\""
				+ location + "\"" + ", \"mbs\":\"" + mbs + "\""
				+ ", \"mfs\":\"" + mfs + "\"" + ", \"mfsu\":\"" + mfsu + "\""
				+ ", \"onlineState\":\"" + onlineState + "\""
				+ ", \"PHHost\":\"" + PHHost + "\"" + ", \"PhoneId\":\""
				+ PhoneId + "\"" + ", \"PHPort\":\"" + PHPort + "\""
				+ ", \"preLocation\":\"" + preLocation + "\""
				+ ", \"Range\":\"" + Range + "\"" + ", \"speed\":\"" + speed
				+ "\"" + ", \"staticBean\":\"" + staticBean + "\""
				+ ", \"Stop\":\"" + Stop + "\"" + ", \"TerminalID\":\""
				+ TerminalID + "\"" + ", \"VehiclePermission\":\""
				+ VehiclePermission + "\"" + ", \"terminalParam\":\""
				+ terminalParam + "\"" + ", \"canCameraImage\":\""
				+ canCameraImage + "\"" + ", \"canTerminalInternal\":\""
				+ canTerminalInternal + "\"" + ", \"canRemoteUpdate\":\""
				+ canRemoteUpdate + "\"" + ", \"canTerminalReset\":\""
				+ canTerminalReset + "\"" + ", \"canSendMessage\":\""
				+ canSendMessage + "\"" + ", \"canSendAsk\":\"" + canSendAsk
				+ "\"" + ", \"canTerminalTel\":\"" + canTerminalTel + "\""
				+ ", \"canReoteTerminalListener\":\""
				+ canReoteTerminalListener + "\"" + ", \"canCarLockOff\":\""
				+ canCarLockOff + "\"" + ", \"canCarLockOn\":\"" + canCarLockOn
				+ "\"" + ", \"carOilOn\":\"" + carOilOn + "\""
				+ ", \"canOilOff\":\"" + canOilOff + "\""
				+ ", \"canEleOn\":\"" + canEleOn + "\"" + ", \"canEleOff\":\""
				+ canEleOff + "\"" + ", \"terminalVersion\":\""
				+ terminalVersion + "\"" + ", \"VehicleNO\":\"" + VehicleNO
				+ "\"" + ", \"Warm\":\"" + Warm + "\"" + "}";
	}

	/**
	 * A class with empty bodies rather than an interface, so a listener overrides only the
	 * callback it needs.
	 */
	public static class CarBeanChangeListener {
		public void onTerminalParma(MessageBeanTerminalParamGB terminal) {
		};

		public void onTerminalVersion(MessageBeanTerminalVersion versin) {
		};

	}

	/**
	 * Stores the caller's array itself, so later changes to that array show through
	 * getCarStateShowSet.
	 */
	public void setCarSetateShowSet(Boolean[][] state) {
		this.carStateShowSet = state;
	}

	public Boolean[][] getCarStateShowSet() {
		return carStateShowSet;
	}
	Boolean[][] carStateShowSet;

	/**
	 * 是否处于筛选状态
	 */
	private int carListSelectFilter = CarListSelectFilter.filter;// 车辆的筛选器状态调整

}
