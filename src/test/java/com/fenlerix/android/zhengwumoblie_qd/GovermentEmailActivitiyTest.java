/*
 * Drives the letter-list screen through Robolectric against a local server whose data gets sixteen
 * extra answered letters, checking paging, search, pull-down refresh and the intents that its rows
 * and write button start. The second test breaks the proxy between pages and then serves
 * unreadable markup, checking that the screen reports the failure and that a failed page is
 * fetched again. Each test stops its server and calls StandIn.server() in finally, so the proxy
 * setting it changed does not carry into the next test.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GovermentEmailActivitiyTest {

	@Test
	public void letterListPagesSearchesRefreshesAndOpensLettersAndTheForm() throws Exception {
		StandInServer server = GovermentEmailTest.serverWithLetters(16);
		try {
			GovermentEmailActivitiy screen = Robolectric.buildActivity(GovermentEmailActivitiy.class).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.pullsreachListView);
			// With sixteen extra letters the first page fills to 20 rows and the second page adds
			// the remaining 2, giving 22.
			StandIn.waitFor(() -> GovermentEmailTest.count(list) == 20);
			Lists.loadMore(list);
			StandIn.waitFor(() -> GovermentEmailTest.count(list) == 22);

			EditText search = (EditText) screen.findViewById(R.id.letter_filter_edit);
			search.setText("电梯");
			GovermentEmailTest.pressEnter(search);
			StandIn.waitFor(() -> GovermentEmailTest.count(list) == 1);
			GovermentEmailTest.idle();
			// Idling runs the work posted to the main looper, so the row views show the search
			// result before their titles are read.
			assertEquals("老旧小区加装电梯进展", GovermentEmailTest.rows(list, R.id.item_title).get(0));
			search.setText("");
			StandIn.waitFor(() -> GovermentEmailTest.count(list) == 20);

			Lists.pullDown(list);
			StandIn.waitFor(() -> ((TextView) list.findViewById(R.id.pull_to_load_header_second_text)).getText()
					.toString().startsWith("最后更新于"));
			assertEquals(20, GovermentEmailTest.count(list));

			// Position 0 is the pull-down header, so position 2 is the second letter row.
			list.performItemClick(null, 2, 0);
			Intent letter = shadowOf(screen).getNextStartedActivity();
			assertEquals(EmailMessageActivity.class.getName(), letter.getComponent().getClassName());
			assertEquals("L1005", letter.getStringExtra("letterguid"));
			assertEquals("公开", letter.getStringExtra("status"));

			screen.findViewById(R.id.writeEmail).performClick();
			assertEquals(WirteLetterActivity1.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.stop();
			StandIn.server();
		}
	}

	@Test
	public void aFailedPageIsAskedForAgainAndAnUnreadableRefreshEnds() throws Exception {
		StandInServer server = GovermentEmailTest.serverWithLetters(16);
		HttpServer proxy = null;
		try {
			GovermentEmailActivitiy screen = Robolectric.buildActivity(GovermentEmailActivitiy.class).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.pullsreachListView);
			StandIn.waitFor(() -> GovermentEmailTest.count(list) == 20);
			// Pointing the JVM's proxy at port 9 makes the next page request fail, which the toast
			// wait relies on.
			System.setProperty("http.proxyPort", "9");
			Lists.loadMore(list);
			StandIn.waitFor(() -> "获取数据失败！".equals(ShadowToast.getTextOfLatestToast()));
			StandInServer.useAsProxy(server);
			Lists.loadMore(list);
			// Reaching 22 rather than staying at 20 shows that the page that failed was asked for
			// again.
			StandIn.waitFor(() -> GovermentEmailTest.count(list) == 22);

			// The escaped tags keep the SOAP envelope well formed while the result text itself is
			// mismatched markup, and the zero-count latch lets each reply go out at once.
			proxy = GovermentEmailTest.replies("&lt;a&gt;&lt;/b&gt;", new CountDownLatch(0));
			Lists.refresh(list);
			// This is read with no wait, so the failed refresh must already have set the header
			// text when Lists.refresh returns.
			assertEquals("获取数据失败！", ((TextView) list.findViewById(R.id.pull_to_load_header_second_text)).getText().toString());
		} finally {
			if (proxy != null) {
				proxy.stop(0);
			}
			server.stop();
			StandIn.server();
		}
	}
}
