/*
 * Stand-in for Baidu map SDK's vehicle of a transit step (com.baidu.mapapi.search.core): the
 * line's name.
 */
package com.baidu.mapapi.search.core;

public class VehicleInfo {

	private final String title;

	public VehicleInfo(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
