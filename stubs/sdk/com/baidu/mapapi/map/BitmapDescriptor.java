/*
 * Stand-in for Baidu map SDK's marker image (com.baidu.mapapi.map): the drawable it is made of.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
