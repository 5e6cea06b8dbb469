/*
 * SignalR error callback that only logs each error under the PushServicePolitics tag.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.util.Log;

import microsoft.aspnet.signalr.client.ErrorCallback;

/**
 * 推送连接出错：记录日志（断开后的重连由 HubStateChangedCallback 负责）
 */
class HubErrorCallback implements ErrorCallback {

	HubErrorCallback(PushServicePolitics politics) {
	}

	@Override
	public void onError(Throwable error) {
		Log.e("PushServicePolitics", "推送连接出错", error);
	}
}
