/*
 * Stand-in for Baidu map SDK's coordinate answer (com.baidu.mapapi.search.geocode): the
 * stand-in GeoCoder only looks up addresses, so it makes none of these.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	private String address;

	public String getAddress() {
		return address;
	}
}
