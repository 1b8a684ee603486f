/*
 * Stand-in for Baidu map SDK's transit route (com.baidu.mapapi.search.route): each step starts
 * at its entrance (named when it is a station) and rides a vehicle, or none when it is walked.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	public TransitRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration, List<TransitStep> steps) {
		super(starting, terminal, distance, duration, steps);
	}

	public static class TransitStep extends RouteStep {

		private final RouteNode entrance;
		private final VehicleInfo vehicleInfo;

		public TransitStep(int distance, RouteNode entrance, VehicleInfo vehicleInfo) {
			super(distance);
			this.entrance = entrance;
			this.vehicleInfo = vehicleInfo;
		}

		public RouteNode getEntrance() {
			return entrance;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
