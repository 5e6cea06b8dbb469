/*
 * Watches the SignalR connection state. On each change into Disconnected, it starts a new thread
 * that runs PushConnectionRunnable for the same PushServicePolitics to connect again.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.StateChangedCallback;

/**
 * 推送连接状态变化：连接断开后重新连接
 */
class HubStateChangedCallback implements StateChangedCallback {
	private final PushServicePolitics politics;

	HubStateChangedCallback(PushServicePolitics politics) {
		this.politics = politics;
	}

	@Override
	public void stateChanged(ConnectionState oldState, ConnectionState newState) {
		if (newState == ConnectionState.Disconnected) {
			new Thread(new PushConnectionRunnable(politics)).start();
		}
	}
}
