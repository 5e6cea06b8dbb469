/*
 * Loads the zxgw_url page for its list type and reuses the parent's WebView setup.
 */
package com.fenlerix.android.webview.fragment;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 公文的一页
 */
public class DocumentFragmentWebview extends ChiefNewsWebview {

	@Override
	protected int getPageUrl() {
		return R.string.zxgw_url;
	}
}
