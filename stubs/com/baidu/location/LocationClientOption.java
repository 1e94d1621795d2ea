/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption), which no registry
 * serves: the request settings a LocationClient is given. The stand-in takes them and uses none
 * (LocationClient takes the phone position as already given in the coordinate type asked for).
 */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setServiceName(String serviceName) {
	}

	/** Interval between fixes in ms; the stand-in gives one fix per start/request instead. */
	public void setScanSpan(int scanSpan) {
	}

	public void disableCache(boolean disableCache) {
	}

	public void setAddrType(String addrType) {
	}
}
