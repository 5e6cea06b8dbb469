/*
 * Loads sort_url. The list type is still passed to the formatter, and the resource text decides
 * whether it appears.
 */
package com.fenlerix.android.webview.fragment;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 信息公开的分类页（没有列表类型）
 */
public class SortFragment extends ChiefNewsWebview {

	@Override
	protected int getPageUrl() {
		return R.string.sort_url;
	}
}
