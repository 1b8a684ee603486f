/*
 * Stand-in for Baidu map SDK's navigation (com.baidu.mapapi.navi): hands the route to the Baidu
 * map app, a program on the device, through its baidumap: link.
 */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:"
				+ para.startPoint.latitude + "," + para.startPoint.longitude + "|name:" + para.startName
				+ "&destination=latlng:" + para.endPoint.latitude + "," + para.endPoint.longitude + "|name:" + para.endName
				+ "&mode=driving"));
		if (context.getPackageManager().resolveActivity(intent, 0) == null)
			throw new BaiduMapAppNotSupportNaviException();
		context.startActivity(intent);
	}
}
