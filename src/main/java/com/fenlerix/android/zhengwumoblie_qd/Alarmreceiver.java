/*
 * Starts PushServicePolitics on every broadcast it receives. If the service is already running,
 * Android only delivers a new start command to it.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 定时广播（app.alarm.action，每5分钟）：启动推送服务，保持推送连接
 */
public class Alarmreceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, PushServicePolitics.class));
	}
}
