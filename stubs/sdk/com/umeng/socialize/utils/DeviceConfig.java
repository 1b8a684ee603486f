/*
 * Stand-in for Umeng's social SDK helper (com.umeng.socialize.utils.DeviceConfig): whether an
 * app is installed, asked of the PackageManager.
 */
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceConfig {

	public static boolean isAppInstalled(String pkgName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(pkgName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
