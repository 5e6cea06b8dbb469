/*
 * Checks the favourites screen: the list for a signed-in user, opening an entry's page, reloading
 * on return without doubling the rows, and no list at all when the stored user id is empty.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerix.android.adapter.FavoritesAdapter;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MyFavoritesActivityTest {

	@Test
	public void favouritesOpenAPageAndShowOnceOnReturn() throws Exception {
		StandIn.server();
		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "U1001");
		ActivityController<MyFavoritesActivity> controller = Robolectric.buildActivity(MyFavoritesActivity.class).setup();
		MyFavoritesActivity screen = controller.get();
		StandIn.waitFor(() -> screen.adapter != null);
		ListView list = (ListView) screen.findViewById(R.id.list_shoucang);
		assertEquals(2, list.getCount());
		assertEquals("户籍业务办事指南", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.item_title)).getText().toString());

		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Robolectric records the started intent without launching it, so the page is built from
		// that intent by hand.
		SubMyFavoritesActivity page = Robolectric.buildActivity(SubMyFavoritesActivity.class, next).setup().get();
		assertEquals("户籍业务办事指南", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
		assertEquals("http://www.example/bsfw/hjyw.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		FavoritesAdapter first = screen.adapter;
		// Pausing and resuming reloads the list into a new adapter. The count staying at 2 shows
		// the reload replaces the rows instead of appending them.
		controller.pause().resume();
		StandIn.waitFor(() -> screen.adapter != first);
		assertEquals(2, list.getCount());

		// With an empty user id, the list must still have no adapter once the progress dialog
		// closes.
		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "");
		MyFavoritesActivity none = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
		StandIn.waitFor(() -> !ProgressDialogUtils.isShow());
		assertNull(((ListView) none.findViewById(R.id.list_shoucang)).getAdapter());
	}
}
