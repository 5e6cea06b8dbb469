/*
 * Whenever it receives a broadcast, schedules a repeating wakeup alarm that sends
 * "app.alarm.action" to Alarmreceiver, first at once and then every 300000 ms.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, Alarmreceiver.class);
		i.setAction("app.alarm.action");
		// With request code 0 and no flags, each receipt yields a matching PendingIntent, so
		// setRepeating replaces the earlier alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, 0);

		long firstime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// 5分钟一个周期，不停的发送广播
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 5 * 60 * 1000, pendingIntent);
	}

}
