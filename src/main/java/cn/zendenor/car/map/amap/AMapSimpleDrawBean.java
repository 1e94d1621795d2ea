package cn.zendenor.car.map.amap;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 *用于Maker画点
 */
public class AMapSimpleDrawBean implements Serializable{
	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 1612384987256949204L;

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
    public class LineDrawType{
    	public final static boolean Yes = true;
    	public final static boolean No = false;
    }
    /**
     * Allowed values for makerBmType. Neither the constructor nor the setter checks them.
     */
    public class MakerBmType{
    	public final static int RED = 1;
    	public final static int Blue = 2;
    	public final static int YELLOW = 3;
    }
    private int direct;//方向值
	private int makerBmType;//点图标类型
	private int gpsDataIndex;//第几个点
	private double lat;// 纬度
	private double lon;// 经度
	private boolean lineDrawType;//是否画线
	private String title;//标题
	private String snippet;//snippet内容
	private String address;//地址内容
	/**
	 * Must be Serializable or null, or serializing this bean throws NotSerializableException.
	 */
	private Object data;//其他数据，需自己转类型
	private float zoom;//缩放级别

	/**
	 * 
	 * @param lat 纬度
	 * @param lon 经度
	 * @param zoom 缩放级别
	 * @param direct 方向值
	 * @param makerBmType 点图标类型
	 * @param lineDrawType 是否画线
	 * @param title 标题
	 * @param snippet snippet内容
	 * @param gpsDataIndex 第几个点
	 */
	public AMapSimpleDrawBean(double lat, double lon, float zoom, int direct, int makerBmType,
			boolean lineDrawType, String title, String snippet,int gpsDataIndex) {
		// address and data are not set here and stay null until their setters are called.
		super();
		this.lat = lat;
		this.lon = lon;
		this.zoom = zoom;
		this.direct = direct;
		this.makerBmType = makerBmType;
		this.lineDrawType = lineDrawType;
		this.title = title;
		this.snippet = snippet;
		this.gpsDataIndex = gpsDataIndex;
	}
	
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Builds a new LatLng from the current lat and lon on each call, so later setLat or setLon
	 * calls show up in the result.
	 */
	public LatLng getAMapLatLng(){
		return new LatLng(lat,lon);
	}

	/**
	 * @return the data
	 */
	public Object getData() {
		return data;
	}

	/**
	 * 
	 * @return gpsDataIndex
	 */
	public int getDataIndex() {
		return gpsDataIndex;
	}

	public int getDirect() {
		return direct;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getMakerBmType() {
		return makerBmType;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTitle() {
		return title;
	}

	public float getZoom() {
		return zoom;
	}

	/**
	 * @return the lineDrawType
	 */
	public boolean isLineDrawType() {
		return lineDrawType;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(Object data) {
		this.data = data;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}
	
	/**
	 * @param lineDrawType the lineDrawType to set
	 */
	public void setLineDrawType(boolean lineDrawType) {
		this.lineDrawType = lineDrawType;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * 
	 * @param makerBmType
	 * @see MakerBmType
	 */
	public void setMakerBmType(int makerBmType) {
		this.makerBmType = makerBmType;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}


	@Override
	public String toString() {
		return "AMapSimpleDrawBean [direct=" + direct + ", makerBmType="
				+ makerBmType + ", gpsDataIndex=" + gpsDataIndex + ", lat="
				+ lat + ", lon=" + lon + ", lineDrawType=" + lineDrawType
				+ ", title=" + title + ", snippet=" + snippet + ", address="
				+ address + ", data=" + data + ", zoom=" + zoom + "]";
	}
	
	
}
