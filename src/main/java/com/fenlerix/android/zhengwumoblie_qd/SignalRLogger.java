/*
 * Writes each SignalR log line to logcat under the PushServicePolitics tag, at ERROR for the
 * Critical level and INFO for every other level.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.util.Log;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;

/**
 * 推送连接日志
 */
class SignalRLogger implements Logger {

	SignalRLogger(PushServicePolitics politics) {
	}

	@Override
	public void log(String message, LogLevel level) {
		Log.println(level == LogLevel.Critical ? Log.ERROR : Log.INFO, "PushServicePolitics", message);
	}
}
