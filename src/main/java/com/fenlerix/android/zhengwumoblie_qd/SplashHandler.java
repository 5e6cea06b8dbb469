/*
 * Main-thread handler that waits for SplashTimerTask.finished by re-posting the same what value
 * every 100 ms, then opens the main screen or the guide.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 闪屏消息处理：1000 进入主界面，2000 进入引导页；闪屏计时未结束时稍后再处理
 */
class SplashHandler extends Handler {
	private final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Ends the retry loop once the activity is finishing, so a closed splash opens nothing.
		if (activity.isFinishing()) {
			return;
		}
		if (!SplashTimerTask.finished) {
			sendEmptyMessageDelayed(msg.what, 100);
			return;
		}
		switch (msg.what) {
		case 1000:
			SplashActivity.openMain(activity);
			break;
		case 2000:
			SplashActivity.openGuide(activity);
			break;
		}
	}
}
