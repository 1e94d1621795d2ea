/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), which no registry
 * serves. There is no location service here: the phone's position is taken from the Java system
 * property "fht.phone.location" = "lat,lng[,address]" (in the coordinate type asked for, e.g.
 * gcj02), so a run can place the phone. After start() and after each requestLocation() one GPS
 * fix (type 61, radius 10 m, the current time) is delivered to the registered listeners on the
 * main thread. With the property unset or unreadable no fix is delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	/** System property holding the phone position, "lat,lng[,address]". */
	public static final String LOCATION_PROPERTY = "fht.phone.location";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private boolean pending;

	public LocationClient(Context context) {
	}

	public void setAK(String ak) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		postFix();
	}

	public void stop() {
		started = false;
	}

	/**
	 * @return 0 when a fix was asked for, 1 when the client is not started
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		postFix();
		return 0;
	}

	/** One delivery at a time: a request made while one is queued joins it. */
	private synchronized void postFix() {
		if (pending) {
			return;
		}
		pending = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
	}

	private void deliver() {
		List<BDLocationListener> targets;
		synchronized (this) {
			pending = false;
			if (!started) {
				return;
			}
			targets = new ArrayList<BDLocationListener>(listeners);
		}
		BDLocation location = readLocation();
		if (location == null) {
			return;
		}
		for (BDLocationListener l : targets) {
			l.onReceiveLocation(location);
		}
	}

	private static BDLocation readLocation() {
		String value = System.getProperty(LOCATION_PROPERTY);
		if (value == null) {
			return null;
		}
		String[] parts = value.split(",", 3);
		if (parts.length < 2) {
			return null;
		}
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lng = Double.parseDouble(parts[1].trim());
			String addr = parts.length > 2 ? parts[2].trim() : null;
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
			return new BDLocation(lat, lng, 10f, BDLocation.TypeGpsLocation, time, addr);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
