/*
 * Applies a row chosen in PutQuestionActivity's type popup: it shows the type name, stores the
 * one-based number in queType and closes the popup; messages other than what 1 are dropped.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Handler;
import android.os.Message;

/**
 * 提问类型弹出列表选中一行（UserListAdapter 发来 what=1，arg1 为行号，obj 为类型名）
 */
class PutQuestionHandler extends Handler {
	private PutQuestionActivity activity;

	PutQuestionHandler(PutQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.questionTypeView.setText((String) msg.obj);
			// 类型编号从1开始，与 R.array.quewtiontype 的顺序一致
			activity.queType = String.valueOf(msg.arg1 + 1);
			activity.typePopup.dismiss();
		}
	}
}
