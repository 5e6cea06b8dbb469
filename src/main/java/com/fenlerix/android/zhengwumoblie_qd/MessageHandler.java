/*
 * Handler for EmailMessageActivity, built with the no-argument constructor, so it runs on the
 * looper of the thread that creates it. For code 1, msg.obj must be a String, or the cast fails.
 * Other codes fall through to Handler's default handling.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

/**
 * 信件详情的提示：what = 1 时关闭进度框，显示 msg.obj 的文字
 */
class MessageHandler extends Handler {
	private EmailMessageActivity activity;

	MessageHandler(EmailMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (ProgressDialogUtils.isShow()) {
				ProgressDialogUtils.dismissProgressDialog();
			}
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
		}
		super.handleMessage(msg);
	}
}
