/*
 * Opens the page given in the linkurl extra inside a Cordova web view, so the page can call
 * plugins. The view sits in a custom layout with a title from the title extra and a back button
 * that finishes the screen. The loading dialog is closed once the page reports it has finished.
 */
package com.fenlerix.android.webview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerix.android.cordova.webview.CordovaWebviewActivity;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 以 Cordova 打开链接页面（linkurl，标题 title），页面可调用插件
 */
public class LoadCordovaUrl extends CordovaWebviewActivity {

	@Override
	protected void createViews() {
		super.createViews();
		// The view built by the superclass already has a parent. A view can have only one parent,
		// so it is detached here and re-added under web_root below.
		View web = appView.getView();
		((ViewGroup) web.getParent()).removeView(web);
		setContentView(R.layout.loadcordovaurl);
		((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((LinearLayout) findViewById(R.id.web_root)).addView(web,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** 打开链接页面而不是启动页 */
	@Override
	public void loadUrl(String url) {
		// The url argument is ignored, so whatever the superclass asks to load, the linkurl extra
		// is loaded instead.
		super.loadUrl(getIntent().getStringExtra("linkurl"));
	}

	/** 链接页面加载完成后关闭加载对话框 */
	@Override
	public Object onMessage(String id, Object data) {
		// The null and isShowing checks let this run safely when no dialog exists or it is already
		// closed. Every message is still passed on to the superclass.
		if ("onPageFinished".equals(id) && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onMessage(id, data);
	}
}
