/*
 * Stand-in for Baidu map SDK's info window (com.baidu.mapapi.map): a view shown at a point.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	final View view;

	// 替身不投影坐标，只把视图放进MapView
	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}
}
