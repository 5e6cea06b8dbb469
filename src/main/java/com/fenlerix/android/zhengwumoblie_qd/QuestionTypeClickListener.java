/*
 * Dims the PutQuestionActivity window to 0.7 alpha and drops typePopup below usernameLayout;
 * PopupDismissListener sets alpha back to 1 on close.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;
import android.view.WindowManager;

/**
 * 点提问类型：在类型栏下面弹出类型列表，背景变暗
 */
class QuestionTypeClickListener implements View.OnClickListener {
	private PutQuestionActivity activity;

	QuestionTypeClickListener(PutQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);
		activity.typePopup.showAsDropDown(activity.usernameLayout);
	}
}
