/*
 * Opens the tapped service item in MyWebView, passing its URL and title as the WEBURL and WEBTITLE
 * extras that MyWebView reads.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlerix.android.bean.BsfwItem;
import com.fenlerix.android.webview.MyWebView;

/**
 * 办事服务：点击一行，打开它的网页
 */
class BsfwItemClickListener implements AdapterView.OnItemClickListener {
	private final BSFW_Activity activity;

	BsfwItemClickListener(BSFW_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition reads from the adapter, so the adapter's items must be BsfwItem.
		BsfwItem item = (BsfwItem) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, MyWebView.class);
		intent.putExtra("WEBURL", item.getUrl());
		intent.putExtra("WEBTITLE", item.getTitle());
		activity.startActivity(intent);
	}
}
