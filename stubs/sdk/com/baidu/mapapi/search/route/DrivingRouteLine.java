/*
 * Stand-in for Baidu map SDK's driving route (com.baidu.mapapi.search.route).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<RouteStep> {

	public DrivingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration, List<RouteStep> steps) {
		super(starting, terminal, distance, duration, steps);
	}
}
