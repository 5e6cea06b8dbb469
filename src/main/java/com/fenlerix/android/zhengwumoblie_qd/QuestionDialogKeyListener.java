/*
 * Cancels PutQuestionActivity1's type dialog on the back key; the action is not checked, so both
 * the down and the up event reach the cancel.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 问题类型对话框：返回键关闭对话框
 */
class QuestionDialogKeyListener implements DialogInterface.OnKeyListener {
	private PutQuestionActivity1 activity;

	QuestionDialogKeyListener(PutQuestionActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.typeDialog.cancel();
		}
		// Returning false leaves the key unconsumed, so the dialog's own back handling still runs.
		return false;
	}
}
