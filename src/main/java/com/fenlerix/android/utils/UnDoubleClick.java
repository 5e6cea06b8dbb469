/*
 * Rejects any click that comes within one second of the last accepted click, using one timestamp
 * shared by all callers.
 */
package com.fenlerix.android.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class UnDoubleClick {
	/** 两次点击的最小间隔（毫秒） */
	public static final long INTERVAL = 1000;
	/**
	 * Starts at minus INTERVAL so the first call is accepted even at elapsed time 0, because 0 -
	 * (-1000) = 1000 is not below 1000.
	 */
	private static long lastClickTime = -INTERVAL;

	public static synchronized boolean isFastClick() {
		long time = SystemClock.elapsedRealtime();
		if (time - lastClickTime < INTERVAL) {
			return true;
		}
		// Only accepted clicks move the timestamp, so a run of rapid taps doesn't push the block
		// further out.
		lastClickTime = time;
		return false;
	}
}
