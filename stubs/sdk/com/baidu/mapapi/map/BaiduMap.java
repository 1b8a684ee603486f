/*
 * Stand-in for Baidu map SDK's map (com.baidu.mapapi.map): keeps the overlays (markers and
 * route lines), the centre and the shown info window, whose view it adds to the MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(MarkerOptions marker);
	}

	private final MapView mapView;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private LatLng centre;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		centre = update.target;
	}

	public void showInfoWindow(InfoWindow window) {
		if (infoWindow != null)
			mapView.removeView(infoWindow.view);
		infoWindow = window;
		mapView.addView(window.view);
	}

	/** 移除所有覆盖物和信息窗 */
	public void clear() {
		overlays.clear();
		if (infoWindow != null)
			mapView.removeView(infoWindow.view);
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
