/*
 * Stand-in for Baidu map SDK's overlay options (com.baidu.mapapi.map): what BaiduMap.addOverlay
 * takes, a marker or a line.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
