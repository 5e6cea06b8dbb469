/*
 * Keeps a static list of registered activities. Add and register skip duplicates, and remove and
 * unregister drop one entry. finishAll, goHome and backToHome finish every registered activity
 * that is not already finishing, then empty the list. The class also sizes a ListView to the full
 * height of its rows.
 */
package com.fenlerix.android.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：登记打开的界面，回到首页时关闭全部登记的界面
 */
public class ActivityHelper {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void register(Activity activity) {
		addActivity(activity);
	}

	public static void unregister(Activity activity) {
		removeActivity(activity);
	}

	/** 关闭全部登记的界面，回到首页 */
	public static void finishAll() {
		// Loops over a copy, so changes to the list while looping cannot break the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public static void goHome() {
		finishAll();
	}

	public static void backToHome() {
		finishAll();
	}

	/** ListView 放在 ScrollView 中时按全部行设置高度 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0,0) asks each row for its unconstrained size, so every row is counted at
			// its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. For example, 3 rows of 50px with 1px
		// dividers give 152px.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
