/*
 * Close button of the login prompt: it dismisses the dialog, then finishes the letter screen, so
 * the user leaves without writing.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;

/**
 * 登录提示的“关闭”：不写信了，关闭提示和写信界面
 */
class CloseDialogListener implements View.OnClickListener {
	private WirteLetterActivity activity;

	CloseDialogListener(WirteLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginDialog.dismiss();
		activity.finish();
	}
}
