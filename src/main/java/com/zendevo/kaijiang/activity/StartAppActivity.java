/*
 * Launches the app named by the "packageName" extra. When the package manager has no launch intent
 * for it, the screen shows the "tips" extra instead. It finishes in both cases.
 */
package com.zendevo.kaijiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 打开指定的应用(packageName)，没有安装时提示tips，然后关闭
 */
public class StartAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getPackageManager().getLaunchIntentForPackage(getIntent().getStringExtra("packageName"));
		if (intent != null) {
			startActivity(intent);
		} else {
			Toast.makeText(this, getIntent().getStringExtra("tips"), Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
