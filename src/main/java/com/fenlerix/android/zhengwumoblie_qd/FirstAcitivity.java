/*
 * Shows the firstacitivity layout and acts as its own click listener, so tapping linback closes
 * the screen.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 政民互动中还没有内容的栏目（信息公开、效能监察）：提示建设中，可返回
 */
public class FirstAcitivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstacitivity);
		findViewById(R.id.linback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
