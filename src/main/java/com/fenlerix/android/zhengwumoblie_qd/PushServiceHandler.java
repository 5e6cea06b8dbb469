/*
 * Bound to the main looper, so every message, whatever its what value, shows politics.message as a
 * notification on the UI thread; the message's own fields are not read.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 推送消息处理：在主线程把收到的消息（politics.message）显示为通知
 */
class PushServiceHandler extends Handler {
	private final PushServicePolitics politics;

	PushServiceHandler(PushServicePolitics politics) {
		super(Looper.getMainLooper());
		this.politics = politics;
	}

	@Override
	public void handleMessage(Message msg) {
		PushServicePolitics.showNotification(politics, politics.message);
	}
}
