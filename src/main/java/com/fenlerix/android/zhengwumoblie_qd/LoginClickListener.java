/*
 * Starts UserLogin from the given WirteLetterActivity with no request code, so no result is
 * delivered back to it.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Intent;
import android.view.View;

/**
 * 登录提示的“登录”：打开登录界面，登录后回来时 onResume 关闭提示
 */
class LoginClickListener implements View.OnClickListener {
	private WirteLetterActivity activity;

	LoginClickListener(WirteLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UserLogin.class));
	}
}
