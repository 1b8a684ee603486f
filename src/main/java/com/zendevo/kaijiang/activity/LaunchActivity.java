/*
 * Entry screen that starts App with this intent's "url" extra and finishes itself. A missing extra
 * passes through as null, and App then loads the plain start page.
 */
package com.zendevo.kaijiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zendevo.kaijiang.App;

/**
 * 启动入口：打开App，转交要打开的页面(url)，然后关闭
 */
public class LaunchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, App.class);
		intent.putExtra("url", getIntent().getStringExtra("url"));
		startActivity(intent);
		finish();
	}
}
