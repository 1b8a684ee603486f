/*
 * Stand-in for Baidu map SDK's geocoding answer listener (com.baidu.mapapi.search.geocode):
 * called on the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
