/*
 * Application startup that initializes the Baidu map SDK and creates a LocationClient. Its
 * listener passes province, city, longitude and latitude to the page in one
 * Global.handleGPSCallBack call and then stops the client.
 */
package com.zendevo.kaijiang;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;

public class ZendevoApplication extends Application {

	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Ignored while there is no App screen; the client is not stopped in that case, so
				// a later result can still reach the page. Each value is wrapped in single quotes,
				// so all four arrive as strings.
				if (location == null || App.instance == null)
					return;
				// 定位结果交给页面，只取第一次
				App.instance.webViewThread("javascript:Global.handleGPSCallBack('" + location.getProvince() + "','"
						+ location.getCity() + "','" + location.getLongitude() + "','" + location.getLatitude() + "');");
				mLocationClient.stop();
			}
		});
	}
}
