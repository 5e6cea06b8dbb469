/*
 * Receives displayMsg pushes from SignalR, stores the text on the service and signals the service
 * handler with message 0 to show it.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;

/**
 * 推送消息 displayMsg：交给服务的 handler，在主线程显示通知
 */
class DisplayMessageHandler implements SubscriptionHandler1<String> {
	private final PushServicePolitics politics;

	DisplayMessageHandler(PushServicePolitics politics) {
		this.politics = politics;
	}

	@Override
	public void run(String msg) {
		// The text is stored before the signal so the handler reads the new message.
		politics.message = msg;
		politics.handler.sendEmptyMessage(0);
	}
}
