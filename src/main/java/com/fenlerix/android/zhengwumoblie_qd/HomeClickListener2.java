/*
 * Finishes the given InformationFragmentActivity and then calls ActivityHelper.goHome, so the
 * information screen does not stay behind the home screen.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;

import com.fenlerix.android.utils.ActivityHelper;

/**
 * 信息公开：回到首页
 */
class HomeClickListener2 implements View.OnClickListener {
	private final InformationFragmentActivity activity;

	HomeClickListener2(InformationFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		ActivityHelper.goHome();
	}
}
