/*
 * Stand-in for Baidu's location SDK fix (com.baidu.location): coordinates and, when asked for,
 * the address the stand-in LocationClient found.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	String province;
	String city;
	String addrStr;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
