/*
 * Stand-in for Baidu's location SDK listener (com.baidu.location): called on the main thread
 * with each fix.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
