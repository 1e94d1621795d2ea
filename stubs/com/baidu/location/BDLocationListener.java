/*
 * Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener), which no registry
 * serves: the callback interface a LocationClient delivers its fixes to.
 */
package com.baidu.location;

public interface BDLocationListener {

	/** A new position fix, delivered on the main thread. */
	void onReceiveLocation(BDLocation location);

	/** Nearby places; the stand-in never calls it. */
	void onReceivePoi(BDLocation location);
}
