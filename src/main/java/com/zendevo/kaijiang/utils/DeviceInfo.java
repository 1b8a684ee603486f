/*
 * Collects device and install details for the app. A random per-install ID and the first-seen
 * channel are kept in the private "device_info" preferences, so later calls return the stored
 * value. It also reads the SIM subscriber ID, app version name, model, OS release and the manifest
 * channel, and offers an MD5 hex helper. getFirstSource builds on getChannel, so the channel
 * current at its first call is frozen from then on. getIMSI, getVersionName and getChannel answer
 * failures with an empty string. MD5encode turns a missing algorithm or charset into
 * IllegalStateException.
 */
package com.zendevo.kaijiang.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 设备与安装信息
 */
public class DeviceInfo {

	private static final String PREFS = "device_info";

	/** 每次安装生成一次并保存 */
	public static String getUUID(Context context) {
		// commit() writes synchronously, so the new ID is on disk before it is returned and the
		// next call reads the same value.
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/** SIM卡的IMSI，没有时为空串 */
	public static String getIMSI(Context context) {
		// Without the phone-state permission the call throws SecurityException, which is answered
		// with an empty string, like a missing SIM.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 发布渠道，来自manifest的meta-data UMENG_CHANNEL */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Both checks are needed: an app with no meta-data has a null bundle, and a bundle
			// without the key returns null. A non-string value becomes text through
			// String.valueOf.
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null)
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}

	/** 第一次启动时的渠道，之后保持不变 */
	public static String getFirstSource(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String first = sp.getString("first_source", null);
		// An empty channel is stored too, so a key missing on the first call leaves the first
		// source empty for good.
		if (first == null) {
			first = getChannel(context);
			sp.edit().putString("first_source", first).commit();
		}
		return first;
	}

	/** 32位小写MD5 */
	public static String MD5encode(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Masking with 0xff stops negative bytes from sign-extending, so 16 digest bytes
			// always give 32 two-digit hex characters; byte -1 becomes "ff", not "ffffffff".
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
