/*
 * Static forwards to ActivityHelper. backToHome calls finishAll, which finishes all registered
 * activities and clears the list.
 */
package com.fenlerix.android.utils;

import android.app.Activity;

/**
 * 同 ActivityHelper
 */
public class ActivityStack {

	public static void addActivity(Activity activity) {
		ActivityHelper.addActivity(activity);
	}

	public static void removeActivity(Activity activity) {
		ActivityHelper.removeActivity(activity);
	}

	public static void backToHome() {
		ActivityHelper.finishAll();
	}
}
