package com.fenlerix.android.zhengwumoblie_qd;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;

/** Test helper: what a list shows and the user's gestures on it. */
public final class Lists {
	/** the text of view id in each data row, as the list's adapter draws it */
	public static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) != null) {
				View row = list.getAdapter().getView(i, null, list);
				texts.add(((TextView) row.findViewById(id)).getText().toString());
			}
		}
		return texts;
	}

	/** taps the first data row whose view id shows text */
	public static void tap(ListView list, int id, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) != null && text.equals(
					((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** pulls the list down from its top and lets go */
	public static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/** whether the list shows "加载更多" */
	public static boolean hasMore(ListView list) {
		return list.findViewById(R.id.pull_to_load_footer_content).getVisibility() == View.VISIBLE;
	}

	/** taps "加载更多" */
	public static void loadMore(ListView list) {
		((View) list.findViewById(R.id.pull_to_load_footer_content).getParent()).performClick();
	}

	/** pulls the list down and waits until the refresh is done */
	public static void refresh(final ListView list) throws InterruptedException {
		pullDown(list);
		if (!"正在加载...".equals(headerText(list))) {
			throw new AssertionError("no refresh");
		}
		StandIn.waitFor(() -> "下拉刷新".equals(headerText(list)));
	}

	private static String headerText(ListView list) {
		return ((TextView) list.findViewById(R.id.pull_to_load_header_text)).getText().toString();
	}
}
