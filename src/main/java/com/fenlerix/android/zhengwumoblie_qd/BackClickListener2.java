/*
 * Finishes the information screen on a back tap, without touching ActivityHelper.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;

/**
 * 信息公开：返回
 */
class BackClickListener2 implements View.OnClickListener {
	private final InformationFragmentActivity activity;

	BackClickListener2(InformationFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
