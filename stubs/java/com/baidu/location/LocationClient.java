// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): the city comes from the system property location.city.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * start() reports one fix on the main thread to every registered listener. Its city is the
 * property location.city; when that is unset the fix has no city (getCity() null), as a failed fix.
 * Like the real client, start() while a fix is on its way asks for no second one, and a fix
 * arriving after stop() is dropped.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private boolean pending;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		// options change nothing here
	}

	public void start() {
		started = true;
		if (pending) {
			return;
		}
		pending = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				pending = false;
				if (!started) {
					return;
				}
				// Gives one fix per start(), with the city read when the fix arrives; the Baidu
				// client repeats fixes when a scan span is set.
				BDLocation location = new BDLocation(System.getProperty("location.city"));
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
