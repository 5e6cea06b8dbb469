/*
 * Dismisses the query-code dialog first, then finishes the letter screen.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;

/**
 * 查询码对话框的“关闭”：不公开的信件没有查询码看不了，连同界面一起关闭
 */
class DialogCloseListener implements View.OnClickListener {
	private EmailMessageActivity activity;

	DialogCloseListener(EmailMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.accessCodeDialog.dismiss();
		activity.finish();
	}
}
