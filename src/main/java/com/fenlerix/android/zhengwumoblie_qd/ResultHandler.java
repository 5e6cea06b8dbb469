/*
 * Applies the type chosen in WirteLetterActivity's popup: the name goes into typeEdit, the row
 * plus one into questionType, and the popup closes; only what 1 is acted on.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Handler;
import android.os.Message;

/**
 * 选中问题类型（UserListAdapter 发来：arg1 为行号，obj 为类型名称）。
 * R.array.quewtiontype 的顺序即类型编号（1 起）。
 */
class ResultHandler extends Handler {
	private WirteLetterActivity activity;

	ResultHandler(WirteLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.typeEdit.setText((String) msg.obj);
			activity.questionType = String.valueOf(msg.arg1 + 1);
			activity.popupWindow.dismiss();
		}
	}
}
