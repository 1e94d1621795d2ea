/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption), which no registry
 * serves: the request settings a LocationClient is given. The stand-in only keeps them
 * (LocationClient takes the phone position as already given in the coordinate type asked for).
 */
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private String coorType = "gcj02";
	private String serviceName;
	private int scanSpan;
	private boolean disableCache;
	private String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/** Interval between fixes in ms; the stand-in gives one fix per start/request instead. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
