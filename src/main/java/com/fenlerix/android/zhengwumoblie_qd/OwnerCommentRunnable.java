/*
 * Runnable that scrolls EmailMessageActivity's scrollView fully down with FOCUS_DOWN.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.ScrollView;

/**
 * 评分区显示后滚到底部
 */
class OwnerCommentRunnable implements Runnable {
	private EmailMessageActivity activity;

	OwnerCommentRunnable(EmailMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
