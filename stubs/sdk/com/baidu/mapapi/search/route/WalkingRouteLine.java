/*
 * Stand-in for Baidu map SDK's walking route (com.baidu.mapapi.search.route): its steps say
 * which way to walk.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	public WalkingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration, List<WalkingStep> steps) {
		super(starting, terminal, distance, duration, steps);
	}

	/**
	 * This stub keeps only instructions; Baidu's WalkingStep also has entrance, exit and direction
	 * getters.
	 */
	public static class WalkingStep extends RouteStep {

		private final String instructions;

		public WalkingStep(int distance, String instructions) {
			super(distance);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
