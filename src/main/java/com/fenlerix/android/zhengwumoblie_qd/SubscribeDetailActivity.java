/*
 * Web page screen for a subscribed channel: the address is the channel base URL, then the guid
 * extra, then ".html"; the title comes from the title extra.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import com.fenlerix.android.webview.MyWebView;

/**
 * 订阅栏目的页面：栏目编号 guid，标题 title
 */
public class SubscribeDetailActivity extends MyWebView {
	private static final String CHANNEL_URL = "http://www.example/dingyue/";

	@Override
	protected String pageTitle() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected String pageUrl() {
		return CHANNEL_URL + getIntent().getStringExtra("guid") + ".html";
	}
}
