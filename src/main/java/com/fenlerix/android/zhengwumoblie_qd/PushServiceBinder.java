/*
 * Binder handed out on bind; it holds no state of its own.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Binder;

/**
 * 推送服务绑定时返回的 Binder
 */
class PushServiceBinder extends Binder {

	PushServiceBinder(PushServicePolitics politics) {
	}
}
