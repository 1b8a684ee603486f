/*
 * Opens a QQ chat with the number passed in the "qqNum" extra. It finishes at once, with a short
 * toast, when the number is empty, QQ is not installed, or the chat call returns non-zero.
 */
package com.zendevo.kaijiang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.utils.DeviceConfig;

public class WPAActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String qqNum = getIntent().getStringExtra("qqNum");
	    if (qqNum == null || qqNum.length() == 0) {
	      finish();
	      return;
	    }
	    if (DeviceConfig.isAppInstalled("com.tencent.mobileqq", this)) {
	      int ret = Tencent.createInstance(Constants.VARS.QQ_APPID, this).startWPAConversation(this, qqNum, "");
	      if (ret != 0) {
	        Toast.makeText(this, "唤起QQ聊天失败～", Toast.LENGTH_SHORT).show();
	        finish();
	      }
	    } else {
	      Toast.makeText(this, "安装QQ客户端后，才能进行聊天哦～", Toast.LENGTH_SHORT).show();
	      finish();
	    }
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning here from the chat schedules finish() 500 ms later, so this activity, which
		// sets no layout of its own, does not stay on the back stack.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				WPAActivity.this.finish();
			}
		}, 500);
	}
}
