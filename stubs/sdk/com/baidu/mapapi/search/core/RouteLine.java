/*
 * Stand-in for Baidu map SDK's route (com.baidu.mapapi.search.core): start and terminal, length
 * in metres, duration in seconds, and its steps.
 */
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

	private final RouteNode starting;
	private final RouteNode terminal;
	private final int distance;
	private final int duration;
	private final List<T> steps;

	public RouteLine(RouteNode starting, RouteNode terminal, int distance, int duration, List<T> steps) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public List<T> getAllStep() {
		return steps;
	}
}
