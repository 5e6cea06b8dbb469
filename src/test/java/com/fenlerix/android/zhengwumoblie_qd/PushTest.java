/*
 * Covers the push path. A boot broadcast schedules a repeating alarm whose pending intent starts
 * the push service. The running service turns server pushes for its device into notification 1 and
 * keeps receiving them after the server drops its connection.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import fenlerix.mobile.governmentwebsite.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void bootSchedulesTheAlarmThatStartsThePushService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// 5 * 60 * 1000 is 300000 ms, so the alarm repeats every five minutes.
		assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
		// Firing the alarm's pending intent by hand takes the place of waiting for it, and idling
		// then runs what it posts.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PushServicePolitics.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void messageShowsAsNotificationAndADroppedConnectionIsMadeAgain() throws Exception {
		StandInServer server = StandIn.server();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000011");
		// The connection is held in a static, so it is cleared here to make this service open its
		// own instead of reusing one left there.
		PushServicePolitics.hubConnection = null;
		ServiceController<PushServicePolitics> service = Robolectric.buildService(PushServicePolitics.class).create()
				.startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			server.pushMessage("860000000000011", "您的信件已回复");
			StandIn.waitFor(() -> "您的信件已回复".equals(text(notifications)));
			assertEquals("示例门户", shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle());

			// After the server drops the link, the second message can only arrive if the service
			// connects again.
			server.dropPushConnection("860000000000011");
			server.pushMessage("860000000000011", "访谈即将开始");
			StandIn.waitFor(() -> "访谈即将开始".equals(text(notifications)));
		} finally {
			// Destroying the service in finally tears it down even when a wait or check fails.
			service.destroy();
		}
	}

	private static String text(NotificationManager notifications) {
		// Returns null until notification 1 exists, so waitFor keeps polling. String.valueOf turns
		// the CharSequence into a String that can be compared.
		Notification n = notifications == null ? null : shadowOf(notifications).getNotification(1);
		return n == null ? null : String.valueOf(shadowOf(n).getContentText());
	}
}
