/*
 * Decodes a vehicle location report body into alarm flags, status flags, position, height, speed,
 * heading, GPS time and optional trailing items. The constructor hands the body to
 * setLocationMessageBody, which reads the fields in a fixed order from a big-endian ByteBuffer. It
 * builds the alarm and state objects from two 32-bit words, then, when the user's URL index
 * allows, calls pareseAdditionalBody for ID/length items. Map coordinates are kept apart from the
 * raw ones: Rdlat/RdLon change only through setAmapLatlng, while getLat/getLon scale the raw
 * integers. The remaining getters turn the decoded values into map captions, alarm text and
 * file-name time strings.
 */
package cn.zendenor.car.socket.bean;

import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.map.utils.SerializableLatLng;
import cn.zendenor.car.soap.WebServiceHttpUtils;
import cn.zendenor.car.socket.utils.BCD6;
import cn.zendenor.car.socket.utils.ByteUtils;
import cn.zendenor.car.socket.utils.IntUtils;
import cn.zendenor.car.utils.java.DateUtils;
import cn.zendenor.car.utils.java.NumberUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 车辆定位信息
 */
public class MessageBeanCarLocation extends MessageBean implements
		Serializable {

	private static final long serialVersionUID = 4605099059920417056L;

	/**
	 * Vehicle status flags decoded from one 32-bit status word; each flag is one fixed bit
	 * position in one of the word's four bytes, as chosen in the constructor.
	 */
	public static class MessageBeanCarLocationState implements Serializable {
		/**
		 * 车辆状态
		 */
		private static final long serialVersionUID = 3991789001086678129L;
		private boolean car_dingwei;// 定位
		private boolean car_shache;// 刹车
		private boolean car_door_front;// 前门磁
		private boolean car_door_lock;// 车锁
		private boolean car_elec;// 电量正常
		private boolean car_oid;
		private boolean car_shefangstate;
		private boolean car_zhongdongstate;// 车震动
		private boolean car_acc;// ACC状态

		public boolean isCar_acc() {
			return car_acc;
		}

		public boolean isCar_dingwei() {
			return car_dingwei;
		}

		public boolean isCar_door_front() {
			return car_door_front;
		}

		public boolean isCar_door_lock() {
			return car_door_lock;
		}

		public boolean isCar_elec() {
			return car_elec;
		}

		public boolean isCar_oid() {
			return car_oid;
		}

		public boolean isCar_shache() {
			return car_shache;
		}

		public boolean isCar_shefangstate() {
			return car_shefangstate;
		}

		public boolean isCar_zhongdongstate() {
			return car_zhongdongstate;
		}

		public void setCar_acc(boolean car_acc) {
			this.car_acc = car_acc;
		}

		public void setCar_dingwei(boolean car_dingwei) {
			this.car_dingwei = car_dingwei;
		}

		public void setCar_door_front(boolean car_door_front) {
			this.car_door_front = car_door_front;
		}

		public void setCar_door_lock(boolean car_door_lock) {
			this.car_door_lock = car_door_lock;
		}

		public void setCar_elec(boolean car_elec) {
			this.car_elec = car_elec;
		}

		public void setCar_oid(boolean car_oid) {
			this.car_oid = car_oid;
		}

		public void setCar_shache(boolean car_shache) {
			this.car_shache = car_shache;
		}

		public void setCar_shefangstate(boolean car_shefangstate) {
			this.car_shefangstate = car_shefangstate;
		}

		public void setCar_zhongdongstate(boolean car_zhongdongstate) {
			this.car_zhongdongstate = car_zhongdongstate;
		}

		/**
		 * Splits the int into four bytes with IntUtils and expands each byte into a bit array,
		 * then reads fixed positions, such as index 2 of the first array for car_shefangstate and
		 * index 7 of the fourth for car_acc. Positions not named here are ignored, and a flag is
		 * true only when its element equals exactly 1.
		 */
		public MessageBeanCarLocationState(int state) {
			car_acc = false;
			car_oid = false;
			car_elec = false;
			car_shefangstate = false;
			car_zhongdongstate = false;
			car_door_lock = false;
			car_door_front = false;
			car_shache = false;
			car_dingwei = false;
			byte[] b = IntUtils.getByteByInt(state);
			byte[] b1 = ByteUtils.getBitArrayByByte(b[0]);
			byte[] b2 = ByteUtils.getBitArrayByByte(b[1]);
			byte[] b3 = ByteUtils.getBitArrayByByte(b[2]);
			byte[] b4 = ByteUtils.getBitArrayByByte(b[3]);

			setCar_shefangstate((b1[2] == 1 ? true : false));
			setCar_zhongdongstate((b2[1] == 1 ? true : false));
			setCar_shache((b2[6] == 1 ? true : false));
			setCar_door_front(((b3[2] == 1 ? true : false)));
			setCar_door_lock(((b3[3] == 1 ? true : false)));
			setCar_elec(((b3[4] == 1 ? true : false)));
			setCar_oid(((b3[5] == 1 ? true : false)));
			setCar_dingwei(((b4[6] == 1 ? true : false)));
			setCar_acc(((b4[7] == 1 ? true : false)));

		}

		/**
		 * Emits each flag as a quoted "true"/"false" value in a JSON-like string; only the last
		 * entry has no trailing comma.
		 */
		@Override
		public String toString() {
			StringBuilder buffer = new StringBuilder();
			buffer.append("{");
			buffer.append("\"").append("car_acc").append("\":\"")
					.append(car_acc).append("\", ");
			buffer.append("\"").append("car_oid").append("\":\"")
					.append(car_oid).append("\", ");
			buffer.append("\"").append("car_elec").append("\":\"")
					.append(car_elec).append("\", ");
			buffer.append("\"").append("car_shefangstate").append("\":\"")
					.append(car_shefangstate).append("\", ");
			buffer.append("\"").append("car_zhongdongstate").append("\":\"")
					.append(car_zhongdongstate).append("\", ");
			buffer.append("\"").append("car_door_lock").append("\":\"")
					.append(car_door_lock).append("\", ");
			buffer.append("\"").append("car_door_front").append("\":\"")
					.append(car_door_front).append("\", ");
			buffer.append("\"").append("car_shache").append("\":\"")
					.append(car_shache).append("\", ");
			buffer.append("\"").append("car_dingwei").append("\":\"")
					.append(car_dingwei).append("\"");
			buffer.append("} ");
			return buffer.toString();
		}
	}

	/**
	 * Alarm flags decoded from the alarm word in the same way as the status flags; unlike the
	 * status class, this is an inner class bound to an enclosing location message.
	 */
	public class MessageBeanCarLocationAlarm implements Serializable {

		/**
		 * 当前汽车是否有警情
		 */
		private static final long serialVersionUID = 713227200785772000L;
		private boolean jingji;// 紧急报警
		private boolean chaoshu;// 超速报警
		private boolean dianyuan;// 电源故障
		private boolean zhengdong;// 震动报警
		private boolean shache;// 刹车报警
		private boolean feifadianhuo;// 非法点火
		private boolean feifaopendao; // 非法开门

		/**
		 * True if any of the seven alarm flags is set; the illegal-ignition flag is read through
		 * the enclosing message's mbca field, so that field must already be assigned when this
		 * runs.
		 */
		boolean checkAlarm() {
			return isChaoshu() || isDianyuan() || mbca.isFeifadianhuo()
					|| isFeifaopendao() || isJingji() || isShache()
					|| isZhengdong();
		}

		/**
		 * Appends a label and a comma for each set flag in a fixed order (speeding, power, door,
		 * ignition, emergency, brake, vibration), then drops the last comma. For example, chaoshu
		 * and jingji set give "超速报警,紧急报警"; with no flags set the builder stays empty and "" is
		 * returned.
		 */
		String getAlarmString() {
			StringBuilder sb = new StringBuilder();
			if (isChaoshu()) {
				sb.append("超速报警,");
			}
			if (isDianyuan()) {
				sb.append("电源报警,");
			}

			if (isFeifaopendao()) {
				sb.append("非法开门报警,");
			}

			if (isFeifadianhuo()) {
				sb.append("非法点火报警,");
			}
			if (isJingji()) {
				sb.append("紧急报警,");
			}
			if (isShache()) {
				sb.append("刹车报警,");
			}
			if (isZhengdong()) {
				sb.append("震动报警,");
			}
			// 去掉末尾的逗号
			if (sb.length() > 1) {
				sb.deleteCharAt(sb.length() - 1);
			}

			return sb.toString();
		}

		public boolean isChaoshu() {
			return chaoshu;
		}

		public boolean isDianyuan() {
			return dianyuan;
		}

		public boolean isFeifadianhuo() {
			return feifadianhuo;
		}

		public boolean isFeifaopendao() {
			return feifaopendao;
		}

		public boolean isJingji() {
			return jingji;
		}

		public boolean isShache() {
			return shache;
		}

		public boolean isZhengdong() {
			return zhengdong;
		}

		public void setChaoshu(boolean chaoshu) {
			this.chaoshu = chaoshu;
		}

		public void setDianyuan(boolean dianyuan) {
			this.dianyuan = dianyuan;
		}

		public void setFeifadianhuo(boolean feifadianhuo) {
			this.feifadianhuo = feifadianhuo;
		}

		public void setFeifaopendao(boolean feifaopendao) {
			this.feifaopendao = feifaopendao;
		}

		public void setJingji(boolean jingji) {
			this.jingji = jingji;
		}

		public void setShache(boolean shache) {
			this.shache = shache;
		}

		public void setZhengdong(boolean zhengdong) {
			this.zhengdong = zhengdong;
		}

		/**
		 * Beyond the first byte, indices 6 and 7 of the second array give brake and vibration,
		 * index 7 of the third gives power fault, and indices 6 and 7 of the fourth give speeding
		 * and emergency; every other position is ignored.
		 */
		public MessageBeanCarLocationAlarm(int alarm) {
			jingji = false;
			chaoshu = false;
			dianyuan = false;
			zhengdong = false;
			shache = false;
			feifaopendao = false;
			feifadianhuo = false;
			byte[] b = IntUtils.getByteByInt(alarm);
			byte[] b1 = ByteUtils.getBitArrayByByte(b[0]);
			byte[] b2 = ByteUtils.getBitArrayByByte(b[1]);
			byte[] b3 = ByteUtils.getBitArrayByByte(b[2]);
			byte[] b4 = ByteUtils.getBitArrayByByte(b[3]);
			// b1: b0非法开门 b4非法点火
			setFeifaopendao((b1[0] == 1 ? true : false));
			setFeifadianhuo((b1[4] == 1 ? true : false));
			setShache((b2[6] == 1 ? true : false));
			setZhengdong(((b2[7] == 1 ? true : false)));
			setDianyuan(((b3[7] == 1 ? true : false)));
			setChaoshu((b4[6] == 1 ? true : false));
			setJingji((b4[7] == 1 ? true : false));
		}

		/**
		 * Same JSON-like layout as the status class, with one quoted boolean per alarm flag.
		 */
		@Override
		public String toString() {
			StringBuilder buffer = new StringBuilder();
			buffer.append("{");
			buffer.append("\"").append("jingji").append("\":\"").append(jingji)
					.append("\", ");
			buffer.append("\"").append("chaoshu").append("\":\"")
					.append(chaoshu).append("\", ");
			buffer.append("\"").append("dianyuan").append("\":\"")
					.append(dianyuan).append("\", ");
			buffer.append("\"").append("zhengdong").append("\":\"")
					.append(zhengdong).append("\", ");
			buffer.append("\"").append("shache").append("\":\"").append(shache)
					.append("\", ");
			buffer.append("\"").append("feifadianhuo").append("\":\"")
					.append(feifadianhuo).append("\", ");
			buffer.append("\"").append("feifaopendao").append("\":\"")
					.append(feifaopendao).append("\"");
			buffer.append("} ");
			return buffer.toString();
		}
	}

	/**
	 * Holds the item ID 0x25 that pareseAdditionalBody matches to recognise the extended vehicle
	 * signal item.
	 */
	public class AdditionalID implements Serializable {
		private static final long serialVersionUID = 3826319382711751375L;
		public static final byte ExtendedVehicleSignalState = 0x25;
	}

	/**
	 * 车辆扩展状态位
	 */
	public class ExtendedVehicleSignalState implements Serializable {

		private static final long serialVersionUID = -329297757966196084L;
		int state;
		boolean isShaChe = false;

		/**
		 * Keeps the raw word and derives isShaChe from mask 0x10 alone; for example, 0x12 gives
		 * true and 0x0F gives false.
		 */
		public ExtendedVehicleSignalState(int state) {
			this.state = state;
			isShaChe = (state & (0x10)) > 0;
		}

		public boolean isShaChe() {
			return isShaChe;
		}

	}

	/**
	 * Assigned during construction by setLocationMessageBody; checkAlarm and getAlarmString still
	 * return false or "" if it is null.
	 */
	MessageBeanCarLocationAlarm mbca;// 当前汽车是否有警情
	MessageBeanCarLocationState mbcs;// 车辆状态
	/**
	 * Raw integers from the body; getLat/getLon divide them by 1,000,000.
	 */
	private int lat;
	private int lon;
	/**
	 * Map coordinates, written only by setAmapLatlng, so they stay 0.0 until that is called.
	 */
	private double Rdlat;
	private double RdLon;
	SerializableLatLng AmapLatLng;
	private short height;
	/**
	 * Stored already divided by 10 and truncated during parsing.
	 */
	private short speed;
	private short direct;// 方向角度
	/**
	 * Zero for every message ID other than the location-find answer.
	 */
	private short reMessageSerialNo;// 应答平台下发位置查询的序列号
	/**
	 * Formatted with DateUtils.getSDF_YMDHMS; getFileTime parses it back with the same format.
	 */
	private String time;

	// 位置附加信息: 扩展车辆信号状态
	private ExtendedVehicleSignalState extendedVehicleSignalState;

	/**
	 * The superclass stores the header fields first and the body is parsed right away, so a body
	 * shorter than the fixed layout throws BufferUnderflowException out of this constructor.
	 */
	public MessageBeanCarLocation(short message_id, String phone_num,
			byte[] message_body, short message_body_att,
			int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att,
				messagePackageItem);
		setLocationMessageBody(super.getMessage_body());

	}

	public boolean checkAlarm() {
		boolean b = false;
		if (mbca != null) {
			b = b || mbca.checkAlarm();
		}
		return b;
	}

	public String getAlarmString() {
		String str = "";
		if (mbca != null) {
			str = mbca.getAlarmString();
		}
		return str;
	}

	/**
	 * Builds a new LatLng from Rdlat/RdLon on each call rather than using AmapLatLng; it gives (0,
	 * 0) until setAmapLatlng has run.
	 */
	public LatLng getAmapLatLng() {
		return new LatLng(Rdlat, RdLon);
	}

	public short getDirect() {
		return direct;
	}

	public ExtendedVehicleSignalState getExtendedVehicleSignalState() {

		return extendedVehicleSignalState;
	}

	/**
	 * Round-trips time from the display format into the file-name format; if time does not parse,
	 * it prints the trace and returns "".
	 */
	public String getFileTime() {
		SimpleDateFormat sdf1 = DateUtils.getSDF_YMDHMS();
		SimpleDateFormat sdf2 = DateUtils.getSDF_File_YMDHMS();
		String s;
		try {
			s = sdf2.format(sdf1.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	public String getGpsTime() {
		return time;
	}

	public short getHeight() {
		return height;
	}

	/**
	 * For example, a raw value of 31230000 gives 31.23.
	 */
	public double getLat() {
		return ((double) (lat)) / 1000000;
	}

	public double getLon() {
		return ((double) (lon)) / 1000000;
	}

	/**
	 * Uses the map coordinates, not the raw lat/lon, and keeps the north/east labels whatever the
	 * sign of the values.
	 */
	public String getMapInfoSpinnet() {
		DecimalFormat df = NumberUtils.getLatLngFormat();
		String s = "北纬:";
		s += df.format(getRDLat()) + " ";
		s += "东经:";
		s += df.format(getRDLon());
		return s;
	}

	/**
	 * 获取地图上显示的车辆信息
	 */
	public String getMapInfoTitle() {
		// GPS time goes on the first line and speed plus the raw heading value on the second;
		// speed is already in km/h here.
		String s = "卫星时间:";
		s += time + "\n";
		s += "速度:";
		s += getSpeed() + "公里/小时 ";
		s += " 方向:";
		s += direct;

		return s;
	}

	public MessageBeanCarLocationAlarm getMbca() {
		return mbca;
	}

	public MessageBeanCarLocationState getMbcs() {
		return mbcs;
	}

	public double getRDLat() {
		return Rdlat;
	}

	public double getRDLon() {
		return RdLon;
	}

	public short getReMessageSerialNo() {
		return reMessageSerialNo;
	}

	public short getSpeed() {
		return speed;
	}

	/**
	 * Reads ID/length items until the buffer is empty. For example, 25 04 00 00 00 10 yields an
	 * extended state with isShaChe true, while 01 02 AA BB is skipped. Items read before an
	 * exception are kept, and extendedVehicleSignalState stays null when no 0x25 item appears.
	 */
	private void pareseAdditionalBody(ByteBuffer bf) {
		try {
			// 附加信息项: ID(1字节) + 长度(1字节) + 内容
			while (bf.remaining() > 0) {
				byte b = bf.get();
				// Its length byte is skipped and exactly 4 bytes are read as one int, whatever the
				// length says.
				if (b == AdditionalID.ExtendedVehicleSignalState) {
					bf.get();
					int i = bf.getInt();
					extendedVehicleSignalState = new ExtendedVehicleSignalState(
							i);

				} else {
					// The length byte is unsigned (0 to 255). An item running past the body
					// throws, and the exception is caught and ends the loop.
					byte s = bf.get();
					byte[] b1 = new byte[s & 0xFF];
					bf.get(b1);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates both doubles and the serializable wrapper together so they always describe the same
	 * point.
	 */
	public void setAmapLatlng(double rdlat, double rdLon) {
		Rdlat = rdlat;
		RdLon = rdLon;
		AmapLatLng = new SerializableLatLng(rdlat, rdLon);
	}

	public void setLat(int lat) {
		this.lat = lat;
	}

	/**
	 * Reads sequentially with ByteBuffer's default big-endian order. The fixed part is 28 bytes,
	 * or 30 when a serial number leads, and each read depends on the previous ones having consumed
	 * exactly their width.
	 */
	private void setLocationMessageBody(byte[] messageBody) {
		ByteBuffer bf = ByteBuffer.wrap(messageBody);
		short messageID = super.getMessage_id();

		// Only the location-find answer starts with a 2-byte serial; reading it for any other ID
		// would shift every later field by two bytes.
		if (messageID == TcpConstants.ID_LOCATION_FIND_ANSWER) {
			reMessageSerialNo = bf.getShort();
		} else {
			reMessageSerialNo = 0;
		}

		// The alarm word comes before the status word, so swapping these two lines would decode
		// each word with the other's bit map.
		this.mbca = new MessageBeanCarLocationAlarm(bf.getInt());
		this.mbcs = new MessageBeanCarLocationState(bf.getInt());
		this.lat = bf.getInt();
		this.lon = bf.getInt();
		this.height = bf.getShort();
		// The raw value is in tenths and integer division truncates, so 605 becomes 60 km/h; raw
		// values above 32767 are read as negative by getShort.
		this.speed = (short) ((bf.getShort()) / 10);
		// km/h

		this.direct = bf.getShort();

		// The 6 BCD bytes are turned into a string by BCD6 and parsed with the device format; a
		// parse failure falls back to the current time, so time is never null after this.
		byte[] tempTime = new byte[6];
		bf.get(tempTime, 0, 6);

		SimpleDateFormat sdf2 = DateUtils.getSDF_YMDHMS();
		SimpleDateFormat sdf = DateUtils.getSdf_FHT_YMDHMS();
		Date date;
		try {
			date = sdf.parse(BCD6.getStringByByte6(tempTime));
		} catch (ParseException e) {
			date = new Date();
		}
		this.time = (sdf2.format(date));

		// Trailing items are parsed only when the user's URL index is below URL_LOAD's length;
		// otherwise the remaining bytes are ignored and extendedVehicleSignalState stays null.
		if (FHTApplication.user.getUrlIndex() < WebServiceHttpUtils.URL_LOAD.length) {
			pareseAdditionalBody(bf);
		}

	}

	public void setLon(int lon) {
		this.lon = lon;
	}

	/**
	 * Appends the superclass output and a newline, then the raw unscaled lat/lon, the
	 * already-divided speed, and the nested alarm and state objects through their own toString.
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(super.toString());
		buffer.append("\n");
		buffer.append("{");
		buffer.append("\"").append("reMessageSerialNo").append("\":\"")
				.append(reMessageSerialNo).append("\", ");
		buffer.append("\"").append("lat").append("\":\"").append(lat)
				.append("\", ");
		buffer.append("\"").append("lon").append("\":\"").append(lon)
				.append("\", ");
		buffer.append("\"").append("height").append("\":\"").append(height)
				.append("\", ");
		buffer.append("\"").append("speed").append("\":\"").append(speed)
				.append("\", ");
		buffer.append("\"").append("direct").append("\":\"").append(direct)
				.append("\", ");
		buffer.append("\"").append("time").append("\":\"").append(time)
				.append("\", ");
		buffer.append("mbca").append(":\"").append(mbca)
				.append("\", ");
		buffer.append("mbcs").append(":\"").append(mbcs)
				.append("\"");
		buffer.append("} ");
		return buffer.toString();
	}

}
