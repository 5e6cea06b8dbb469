/*
 * The same web page screen as MyWebView, plus a subtitle taken from the XT extra and made visible
 * in web_subtitle.
 */
package com.fenlerix.android.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 带副标题（XT）的网页界面
 */
public class MyWebView1 extends MyWebView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate inflates the layout, so web_subtitle can only be found after this call.
		super.onCreate(savedInstanceState);
		TextView subTitle = (TextView) findViewById(R.id.web_subtitle);
		subTitle.setText(getIntent().getStringExtra("XT"));
		subTitle.setVisibility(View.VISIBLE);
	}
}
