/*
 * Stand-in for Baidu map SDK's initializer (com.baidu.mapapi): the application calls it once;
 * the stand-in search services take the device's services (Geocoder) from this context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
