/*
 * Reports the active connection as "wifi", "mobile" or "none", using the connectivity service.
 */
package com.zendevo.kaijiang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	/** 当前网络类型：wifi、mobile，无网络时为none */
	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return "none";
		// Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
