/*
 * Web page screen whose title and address come straight from the title and link intent extras; a
 * missing extra yields null.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import com.fenlerix.android.webview.MyWebView;

/**
 * 收藏的网页：标题 title，网址 link
 */
public class SubMyFavoritesActivity extends MyWebView {

	@Override
	protected String pageTitle() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected String pageUrl() {
		return getIntent().getStringExtra("link");
	}
}
