/*
 * Activity that shows one web page in a WebView under a title bar with a back button. The title
 * and address come from pageTitle and pageUrl, which read the WEBTITLE and WEBURL extras and which
 * subclasses may override. The back key steps through the page's history before it closes the
 * screen.
 */
package com.fenlerix.android.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 网页界面：标题 WEBTITLE，网址 WEBURL
 */
public class MyWebView extends Activity {
	/**
	 * Assigned in onCreate, so onBackPressed relies on onCreate having run first.
	 */
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		((TextView) findViewById(R.id.web_title)).setText(pageTitle());
		findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing links
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(pageUrl());
	}

	protected String pageTitle() {
		return getIntent().getStringExtra("WEBTITLE");
	}

	protected String pageUrl() {
		return getIntent().getStringExtra("WEBURL");
	}

	@Override
	public void onBackPressed() {
		// With history, back goes one page back, e.g. after following two links the user needs
		// three presses to leave.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
