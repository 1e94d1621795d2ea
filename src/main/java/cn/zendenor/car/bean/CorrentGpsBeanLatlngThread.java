/*
 * Wraps one call to HttpMapME.getGBLatlng on a GpsBean array and a string, so it can run on an
 * executor as a Runnable or a Callable. Both entry points make the same call, and call returns
 * null.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.map.utils.HttpMapME;

import java.util.concurrent.Callable;

public class CorrentGpsBeanLatlngThread implements Runnable,Callable<Void>{
	GpsBean[] _gps;
	String latlngStr;
	public CorrentGpsBeanLatlngThread(GpsBean[] _gps,	String latlngStr) {
		this._gps=_gps;
		this.latlngStr=latlngStr;
	}
	@Override
	public Void call() throws Exception {
		HttpMapME.getGBLatlng(_gps,latlngStr);
		return null;
	}
	@Override
	public void run() {
		HttpMapME.getGBLatlng(_gps,latlngStr);
	}
}
