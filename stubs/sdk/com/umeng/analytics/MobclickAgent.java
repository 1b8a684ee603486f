/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics), a service that collects the app's
 * events: each event is written to the log instead.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, context.getPackageName() + " event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, context.getPackageName() + " event " + eventId + " " + label);
	}
}
