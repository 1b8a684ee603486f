/*
 * Stand-in for Baidu map SDK's route node (com.baidu.mapapi.search.core): a point of a route,
 * with its name when it has one (a station).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {

	private final LatLng location;
	private final String title;

	public RouteNode(LatLng location, String title) {
		this.location = location;
		this.title = title;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getTitle() {
		return title;
	}
}
