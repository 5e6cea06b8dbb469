/*
 * Handler on the main looper for MainActivity1. It reacts only to message code 5, with a 下载失败
 * toast, and ignores every other what value.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 首页1的消息：5 下载失败（下载进度在通知栏，不用另外显示）
 */
class MainActivity1Handler extends Handler {
	private final MainActivity1 activity;

	MainActivity1Handler(MainActivity1 activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 5) {
			Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
