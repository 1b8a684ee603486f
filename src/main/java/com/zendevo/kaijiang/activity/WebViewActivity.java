/*
 * In-app browser for the "url" extra. Links open in the same WebView, and the title bar follows
 * each page title. The back button and the system back key both use onBackPressed, which steps
 * back through page history first and closes the screen only when no history is left.
 */
package com.zendevo.kaijiang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zendevo.kaijiang.R;

/**
 * 应用内网页：显示url，标题栏显示网页标题，返回时先后退网页
 */
public class WebViewActivity extends Activity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		final TextView title = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面中打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				title.setText(pageTitle);
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
			// Right-slide exit, the same animation PublishActivity uses when it closes.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
