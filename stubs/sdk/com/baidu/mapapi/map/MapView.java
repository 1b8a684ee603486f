/*
 * Stand-in for Baidu map SDK's map view (com.baidu.mapapi.map), a renderer: it draws no tiles;
 * its BaiduMap keeps what is shown, and the shown info window's view is a child of this view.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	// 没有渲染，生命周期无事可做
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
