/*
 * Main screen that stacks a splash view over a WebView, exposes JsObject to the page under
 * JS_NAME, loads the start page and starts WsService. The start page is the downloaded one when
 * UpdateService reports a successful update, otherwise the bundled asset page. Other threads reach
 * the page through the static instance, and hideSplashScreen and webViewThread both move to the UI
 * thread before they touch views.
 */
package com.zendevo.kaijiang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zendevo.kaijiang.service.WsService;

/**
 * 主界面：WebView显示web应用，加载完成前显示启动图
 */
public class App extends Activity {

	/** 页面通过这个名字调用JsObject */
	public static final String JS_NAME = "zendevo";

	/**
	 * Set in onCreate. ZendevoApplication checks it for null before it posts a location result to
	 * the page.
	 */
	public static App instance;

	private WebView appView;
	private View splash;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		FrameLayout root = new FrameLayout(this);
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.addJavascriptInterface(new JsObject(this), JS_NAME);
		root.addView(appView);
		splash = getLayoutInflater().inflate(R.layout.splash_main, root, false);
		// Added after the WebView, so it draws on top until hideSplashScreen sets it to GONE.
		root.addView(splash);
		setContentView(root);

		UpdateService updateService = UpdateService.shareService(this);
		updateService.DeleteFolder();
		String startPage = updateService.updatedSuccess() ? updateService.getCurrentStartPagePath()
				: "file:///android_asset/www/" + Constants.APPS.STARTPAGE;
		String hash = getIntent().getStringExtra("url");
		// The extra is appended as-is, so "#list" gives ".../index.html#list"; without the extra
		// the bare start page loads.
		appView.loadUrl(hash == null ? startPage : startPage + hash);
		updateService.isDeleteOldPath(this);

		startService(new Intent(this, WsService.class));
	}

	public WebView getAppView() {
		return appView;
	}

	/** 隐藏启动图，可在JS桥的线程中调用 */
	public void hideSplashScreen() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				splash.setVisibility(View.GONE);
			}
		});
	}

	/** 在UI线程中执行javascript: URL */
	public void webViewThread(final String url) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				appView.loadUrl(url);
			}
		});
	}
}
