/*
 * Stand-in for Baidu map SDK's route planning service (com.baidu.mapapi.search.route), a server
 * that can't be had: it plans the straight line between the request's two points as one step,
 * takes the time at a speed per mode, and answers later on the main thread, so always after the
 * caller has set its listener. It knows no stations or lines, so nothing on the way is named.
 * Transit needs the request's city.
 */
package com.baidu.mapapi.search.route;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.Collections;

public class RoutePlanSearch {

	/** 米/秒 */
	private static final double DRIVING_SPEED = 40 / 3.6;
	private static final double TRANSIT_SPEED = 20 / 3.6;
	private static final double WALKING_SPEED = 5 / 3.6;
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	public void drivingSearch(final DrivingRoutePlanOption option) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				int distance = Math.round(measure(option.from, option.to)[0]);
				DrivingRouteLine line = new DrivingRouteLine(new RouteNode(option.from.location, null),
						new RouteNode(option.to.location, null), distance, (int) (distance / DRIVING_SPEED),
						Collections.singletonList(new RouteStep(distance)));
				if (listener != null)
					listener.onGetDrivingRouteResult(new DrivingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(line)));
			}
		});
	}

	public void walkingSearch(final WalkingRoutePlanOption option) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				float[] way = measure(option.from, option.to);
				int distance = Math.round(way[0]);
				String direction = DIRECTIONS[Math.round((way[1] + 360) % 360 / 45) % 8];
				WalkingRouteLine line = new WalkingRouteLine(new RouteNode(option.from.location, null),
						new RouteNode(option.to.location, null), distance, (int) (distance / WALKING_SPEED),
						Collections.singletonList(new WalkingRouteLine.WalkingStep(distance, "向" + direction + "步行" + distance + "米")));
				if (listener != null)
					listener.onGetWalkingRouteResult(new WalkingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(line)));
			}
		});
	}

	public void transitSearch(final TransitRoutePlanOption option) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				TransitRouteResult result;
				if (option.city == null || option.city.length() == 0) {
					result = new TransitRouteResult(ERRORNO.RESULT_NOT_FOUND, Collections.<TransitRouteLine> emptyList());
				} else {
					int distance = Math.round(measure(option.from, option.to)[0]);
					RouteNode start = new RouteNode(option.from.location, null);
					TransitRouteLine line = new TransitRouteLine(start, new RouteNode(option.to.location, null), distance,
							(int) (distance / TRANSIT_SPEED),
							Collections.singletonList(new TransitRouteLine.TransitStep(distance, start, null)));
					result = new TransitRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(line));
				}
				if (listener != null)
					listener.onGetTransitRouteResult(result);
			}
		});
	}

	/** 直线距离（米）和起始方位角 */
	private static float[] measure(PlanNode from, PlanNode to) {
		float[] way = new float[2];
		Location.distanceBetween(from.location.latitude, from.location.longitude, to.location.latitude, to.location.longitude, way);
		return way;
	}
}
