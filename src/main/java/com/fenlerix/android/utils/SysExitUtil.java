/*
 * Static wrappers that forward four jobs to the matching ActivityHelper methods: registering an
 * activity, removing one, finishing every registered activity, and sizing a ListView's height to
 * its rows.
 */
package com.fenlerix.android.utils;

import android.app.Activity;
import android.widget.ListView;

/**
 * 同 ActivityHelper
 */
public class SysExitUtil {

	public static void AddActivity(Activity activity) {
		ActivityHelper.addActivity(activity);
	}

	public static void RemoveActivity(Activity activity) {
		ActivityHelper.removeActivity(activity);
	}

	public static void FinishActivity() {
		ActivityHelper.finishAll();
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ActivityHelper.setListViewHeight(listView);
	}
}
