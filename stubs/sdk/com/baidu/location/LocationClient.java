// Stand-in for the Baidu location SDK (a device service that is not served): start() hands each
// listener the last known position of Android's LocationManager, when there is one.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			Location loc = lm.getLastKnownLocation(provider);
			if (loc != null) {
				BDLocation fix = new BDLocation();
				fix.setLatitude(loc.getLatitude());
				fix.setLongitude(loc.getLongitude());
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(fix);
				}
				return;
			}
		}
	}
}
