/*
 * Dismisses the login prompt and leaves the letter screen open, so the user goes on without
 * logging in.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;

/**
 * 登录提示的“匿名写信”：关闭提示，不登录写信
 */
class AnonymousClickListener implements View.OnClickListener {
	private WirteLetterActivity activity;

	AnonymousClickListener(WirteLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginDialog.dismiss();
	}
}
