/*
 * Stand-in for Tencent's open SDK (com.tencent.tauth), QQ's sign-in and chat service: only the
 * chat (WPA) is used, which asks QQ to open a chat with a QQ number through QQ's mqqwpa: link.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** 0 when QQ's chat was opened, -1 when nothing on the device opens it */
	public int startWPAConversation(Activity activity, String qqNum, String sigt) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum + "&version=1"));
		if (intent.resolveActivity(activity.getPackageManager()) == null)
			return -1;
		activity.startActivity(intent);
		return 0;
	}
}
