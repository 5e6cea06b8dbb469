/*
 * Fragment that creates its own WebView and loads a URL formatted from a string resource and the
 * list type kept in its arguments. Subclasses change only the resource returned by getPageUrl. The
 * view setup and the arguments handling are shared by all of them.
 */
package com.fenlerix.android.webview.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 政务要闻的一页：加载列表类型对应的网页。
 * 公文、信息公开各页同样做法，只是网址不同（子类给出）
 */
public class ChiefNewsWebview extends Fragment {

	/** 列表类型，放在参数里，界面重建时还在 */
	public void setListType(int listType) {
		// Replaces any earlier arguments. Call it before the fragment is added, because
		// setArguments is refused once the fragment is active.
		Bundle args = new Bundle();
		args.putInt("listType", listType);
		setArguments(args);
	}

	/** 网页地址，%d 是列表类型 */
	protected int getPageUrl() {
		return R.string.zwxw_url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Without arguments the type falls back to 0, e.g. a fragment never given setListType
		// loads the URL formatted with 0.
		int listType = getArguments() == null ? 0 : getArguments().getInt("listType");
		// getString formats the resource with listType as its format argument, e.g. type 3 fills
		// the %d with 3.
		webView.loadUrl(getString(getPageUrl(), listType));
		return webView;
	}
}
