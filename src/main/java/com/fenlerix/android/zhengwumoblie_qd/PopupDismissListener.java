/*
 * Restores full window opacity when the question-type popup closes, undoing the 0.7 alpha that
 * QuestionTypeClickListener sets when it shows the popup.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 提问类型列表关闭：恢复背景
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	private PutQuestionActivity activity;

	PopupDismissListener(PutQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}
}
