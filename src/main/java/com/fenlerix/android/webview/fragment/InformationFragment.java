/*
 * Loads the information_url page for its list type and reuses the parent's WebView setup.
 */
package com.fenlerix.android.webview.fragment;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 信息公开的一页
 */
public class InformationFragment extends ChiefNewsWebview {

	@Override
	protected int getPageUrl() {
		return R.string.information_url;
	}
}
