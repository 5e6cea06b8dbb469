/*
 * Hands the held PushServicePolitics to the static startConnection on whichever thread runs this
 * task.
 */
package com.fenlerix.android.zhengwumoblie_qd;

/**
 * 在后台线程建立推送连接
 */
class PushConnectionRunnable implements Runnable {
	private final PushServicePolitics politics;

	PushConnectionRunnable(PushServicePolitics politics) {
		this.politics = politics;
	}

	@Override
	public void run() {
		PushServicePolitics.startConnection(politics);
	}
}
