/*
 * Stand-in for Baidu's location SDK client (com.baidu.location, a positioning service): fixes
 * come from the platform's LocationManager (the newest last known location of an enabled
 * provider), the address from android.location.Geocoder; while started it delivers one on the
 * main thread every scan span.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {

		@Override
		public void run() {
			BDLocation location = locate();
			if (location != null) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
			// 监听器里可能已经stop()
			if (started && option.scanSpan > 0) {
				// Any positive span repeats in this stub, whereas the Baidu SDK treats spans under
				// 1000 ms as a single request.
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(scan);
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	/** 立即定位一次，然后照常按扫描间隔 */
	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(scan);
			handler.post(scan);
		}
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		for (String provider : manager.getProviders(true)) {
			if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider))
				continue;
			Location last = manager.getLastKnownLocation(provider);
			if (last != null && (fix == null || last.getTime() > fix.getTime()))
				fix = last;
		}
		// With no known fix, this stub calls no listener, whereas the Baidu SDK still delivers a
		// location whose type marks the failure.
		if (fix == null)
			return null;
		BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
		if (option.isNeedAddress) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					location.province = address.getAdminArea();
					location.city = address.getLocality();
					location.addrStr = address.getAddressLine(0);
				}
			} catch (IOException e) {
				// 没有地址服务：只给坐标
			}
		}
		return location;
	}
}
