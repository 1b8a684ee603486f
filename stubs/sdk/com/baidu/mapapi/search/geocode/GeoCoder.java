/*
 * Stand-in for Baidu map SDK's geocoding service (com.baidu.mapapi.search.geocode), a server that
 * can't be had: a point's address comes from the device's android.location.Geocoder, and the
 * answer goes to the listener later on the main thread, so always after the caller has set it.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.io.IOException;
import java.util.List;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	public void reverseGeoCode(final ReverseGeoCodeOption option) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				ReverseGeoCodeResult result = new ReverseGeoCodeResult();
				result.error = ERRORNO.RESULT_NOT_FOUND;
				try {
					List<Address> addresses = new Geocoder(SDKInitializer.getContext())
							.getFromLocation(option.location.latitude, option.location.longitude, 1);
					if (addresses != null && !addresses.isEmpty()) {
						result.error = ERRORNO.NO_ERROR;
						result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
						result.addressDetail.province = addresses.get(0).getAdminArea();
						result.addressDetail.city = addresses.get(0).getLocality();
					}
				} catch (IOException e) {
					// 没有地址服务
				}
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
	}
}
