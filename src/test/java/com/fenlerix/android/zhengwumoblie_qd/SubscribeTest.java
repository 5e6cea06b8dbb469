/*
 * Checks that subscriptions chosen in SubscribeListActivity stay on the device.
 * MySubscribeActivity starts empty, shows the chosen channel after resuming, and a fresh instance
 * built later shows it too. Tapping the kept row opens SubscribeDetailActivity with the channel
 * title and its page URL.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fenlerix.mobile.governmentwebsite.R;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

	private static boolean checked(ListView list, int i) {
		// Asks the adapter for a new row view with no convertView, so the check box reflects the
		// adapter's data and not a reused view; title below works the same way.
		return ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.item_check)).isChecked();
	}

	private static String title(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_title)).getText().toString();
	}

	@Test
	public void subscribeAndUnsubscribeKeptOnTheDevice() {
		ActivityController<MySubscribeActivity> mine = Robolectric.buildActivity(MySubscribeActivity.class).setup();
		ListView held = (ListView) mine.get().findViewById(R.id.list_dingyue);
		assertEquals(0, held.getCount());

		mine.get().findViewById(R.id.linadd).performClick();
		Intent add = shadowOf(mine.get()).getNextStartedActivity();
		// Pausing the first screen before building the list screen mimics leaving it, so the
		// resume below is when its list must update.
		mine.pause();
		SubscribeListActivity offer = Robolectric.buildActivity(SubscribeListActivity.class, add).setup().get();
		ListView list = (ListView) offer.findViewById(R.id.list_dingyue);
		assertEquals(4, list.getCount());
		// Row 1 tapped once stays checked, while row 2 tapped twice toggles back to unchecked,
		// leaving a single subscription.
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 2, 2);
		list.performItemClick(null, 2, 2);
		assertTrue(checked(list, 1));
		assertFalse(checked(list, 2));
		offer.findViewById(R.id.linback).performClick();

		mine.resume();
		// held is the ListView from before the pause; after resume it shows the one choice without
		// a new activity.
		assertEquals(1, held.getCount());
		assertEquals("通知公告", title(held, 0));
		MySubscribeActivity again = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
		ListView kept = (ListView) again.findViewById(R.id.list_dingyue);
		assertEquals(1, kept.getCount());

		kept.performItemClick(null, 0, 0);
		SubscribeDetailActivity detail = Robolectric.buildActivity(SubscribeDetailActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		assertEquals("通知公告", ((TextView) detail.findViewById(R.id.web_title)).getText().toString());
		assertEquals("http://www.example/dingyue/1002.html",
				shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
