/*
 * Stand-in for Baidu map SDK's route step (com.baidu.mapapi.search.core): its length in metres.
 */
package com.baidu.mapapi.search.core;

public class RouteStep {

	private final int distance;

	public RouteStep(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}
}
