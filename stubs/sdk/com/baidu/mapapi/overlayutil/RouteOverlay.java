/*
 * Stand-in for the route overlays that come with Baidu map SDK (com.baidu.mapapi.overlayutil),
 * their common part: draws a route's line with start and terminal markers, centres the map on
 * it, and answers taps on its own markers.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap baiduMap;
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	RouteLine<?> routeLine;

	RouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** 起点图标，null为地图默认图标 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	public void addToMap() {
		LatLng start = routeLine.getStarting().getLocation();
		LatLng terminal = routeLine.getTerminal().getLocation();
		baiduMap.addOverlay(new PolylineOptions().points(Arrays.asList(start, terminal)));
		markers.add(new MarkerOptions().position(start).icon(getStartMarker()));
		markers.add(new MarkerOptions().position(terminal).icon(getTerminalMarker()));
		for (MarkerOptions marker : markers) {
			baiduMap.addOverlay(marker);
		}
	}

	public void zoomToSpan() {
		LatLng start = routeLine.getStarting().getLocation();
		LatLng terminal = routeLine.getTerminal().getLocation();
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((start.latitude + terminal.latitude) / 2, (start.longitude + terminal.longitude) / 2)));
	}

	@Override
	public boolean onMarkerClick(MarkerOptions marker) {
		return markers.contains(marker);
	}
}
