/*
 * Keeps a SignalR push connection open as a long-running service and turns incoming messages into
 * system notifications. The hub connection and proxy are static, so they are shared by every
 * instance and survive a restart of the service. Each start launches a new thread running
 * PushConnectionRunnable, which keeps the blocking connection work off the main thread.
 * startConnection builds the connection once, restarts it, and registers the error, state-change
 * and "displayMsg" handlers. onDestroy stops the connection and starts the service again.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import java.util.concurrent.ExecutionException;

import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;

import fenlerix.mobile.governmentwebsite.R;

public class PushServicePolitics extends Service {
	public static HubConnection hubConnection = null;
	public static HubProxy hubProxy = null;
	NotificationManager notificationManager;
	String deviceId;
	String message;
	private PushServiceBinder binder = new PushServiceBinder(this);
	Handler handler = new PushServiceHandler(this);

	/**
	 * Static, and takes the service explicitly so the handler classes can call it. The
	 * notification ID is always 1, so each new message replaces the previous one.
	 */
	static void showNotification(PushServicePolitics politics, String text) {
		if (politics.notificationManager == null) {
			politics.notificationManager = (NotificationManager) politics.getSystemService(NOTIFICATION_SERVICE);
		}
		Notification notification = new Notification(R.drawable.android_logo, "示例门户",
				System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		// The first value is the delay before vibrating, then on and off times alternate: wait 1
		// s, vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s.
		notification.vibrate = new long[]{1000L, 1000L, 1000L, 1000L, 1000L};
		notification.ledARGB = Color.RED;
		// The red LED blinks 100 ms on and 100 ms off.
		notification.ledOnMS = 100;
		notification.ledOffMS = 100;
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		PendingIntent pi = PendingIntent.getActivity(politics, 0, intent, 0);
		notification.setLatestEventInfo(politics.getApplicationContext(), "示例门户", text, pi);
		politics.notificationManager.notify(1, notification);
	}

	static void startConnection(PushServicePolitics politics) {
		if (hubConnection == null) {
			String url = "http://" + "203.0.113.10/govSignalRNew" + "/signalr";
			// Only the device ID identifies the client. userName and userGuid are sent empty.
			String query = "userName=&userGuid=&IEMI=" + politics.deviceId;
			// If construction throws, the exception is swallowed and hubConnection stays null, so
			// the block below is skipped.
			try {
				hubProxy = (hubConnection = new HubConnection(url, query, true, new SignalRLogger(politics)))
						.createHubProxy("TestHub");
			} catch (Exception e) {
			}
		}
		if (hubConnection != null) {
			try {
				// Reconnect: drop any previous connection before starting again
				hubConnection.stop();
				// get() blocks the calling thread until the connection starts or fails. A failure
				// is only printed, and the handlers are still registered afterwards.
				hubConnection.start().get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			hubConnection.error(new HubErrorCallback(politics));
			hubConnection.stateChanged(new HubStateChangedCallback(politics));
			// Incoming "displayMsg" calls arrive with a single String argument, handled by
			// DisplayMessageHandler.
			hubProxy.on("displayMsg", new DisplayMessageHandler(politics), String.class);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Read before any start request arrives, since startConnection puts it in the query
		// string.
		deviceId = tm.getDeviceId();
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (hubConnection != null) {
			hubConnection.stop();
		}
		// Restart the service so the push connection stays alive
		Intent serviceintent = new Intent();
		serviceintent.setClass(PushServicePolitics.this,
				PushServicePolitics.class);
		startService(serviceintent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The base onStartCommand calls onStart, so each start request launches another connection
		// thread.
		new Thread(new PushConnectionRunnable(this)).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
