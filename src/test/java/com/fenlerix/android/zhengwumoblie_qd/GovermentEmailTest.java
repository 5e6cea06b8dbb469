/*
 * Tests the three-tab mailbox screen (write, answered and my letters) and holds helpers that the
 * letter-list test shares. The helpers start a server with extra letters, start a proxy that
 * answers every SOAP call with fixed text, read list rows and counts, and press Enter in a search
 * box. A server or proxy takes over the JVM's HTTP proxy setting, so tests that start one undo it
 * in finally. Background loads are awaited with StandIn.waitFor, and the main looper is idled
 * where row views must be current before they are read.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.utils.PrefsUtil;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GovermentEmailTest {

	/** a server of its own (the JVM's proxy until stopped) whose data has n more answered letters */
	static StandInServer serverWithLetters(int n) throws Exception {
		// The base data is read from a path relative to the working directory, and the new letters
		// are spliced in just before its closing root tag.
		String data = new String(Files.readAllBytes(new File("stubs/standin-data.xml").toPath()), StandardCharsets.UTF_8);
		StringBuilder letters = new StringBuilder();
		// For n = 16 this adds guids LP01 to LP16 with seek codes PAGE0001 to PAGE0016, each
		// letter open and carrying one reply.
		for (int i = 1; i <= n; i++) {
			letters.append(String.format("<letter guid=\"LP%02d\" nickname=\"市民\" dutyPerson=\"市公安局\" open=\"1\""
					+ " date=\"2023-01-%02d 08:00\" seekCode=\"PAGE%04d\"><title>分页信件%d</title><content>内容</content>"
					+ "<reply date=\"2023-02-01 08:00\" person=\"市公安局\">答复</reply></letter>", i, i, i, i));
		}
		File file = File.createTempFile("standin", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), data.replace("</standin>", letters + "</standin>").getBytes(StandardCharsets.UTF_8));
		// The property is cleared right after start, so it affects only the start of this one
		// server.
		System.setProperty("standin.data", file.getPath());
		// Port 0 lets the OS pick a free port, so several servers can run in one JVM.
		StandInServer server = StandInServer.start(0);
		System.clearProperty("standin.data");
		StandInServer.useAsProxy(server);
		return server;
	}

	/** a proxy of its own (until StandIn.server()) whose every SOAP result is text, sent once gate opens */
	static HttpServer replies(String text, CountDownLatch gate) throws Exception {
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", ex -> {
			// The SOAPAction header is cut to its last path segment with the quotes dropped, so a
			// quoted "ns/GetList" becomes GetList and the reply wraps the text in GetListResult. A
			// request without the header makes getFirst return null, and the handler then throws.
			String m = ex.getRequestHeaders().getFirst("SOAPAction").replaceAll(".*/|\"", "");
			byte[] b = ("<E><Body><R><" + m + "Result>" + text + "</" + m + "Result></R></Body></E>").getBytes(StandardCharsets.UTF_8);
			try {
				// With a latch of zero the reply goes out at once; with a latch of one it is held
				// until the test counts down, which lets the test leave the screen first. An
				// interrupt is swallowed and the reply is still sent.
				gate.await();
			} catch (InterruptedException e) {
			}
			// The length is the byte count of the UTF-8 body, not its character count, so Chinese
			// text in the reply is framed correctly.
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		proxy.start();
		// Only http.proxyPort is changed here; the proxy host comes from whatever setting is
		// already in place.
		System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
		return proxy;
	}

	static void idle() {
		// Runs every task queued on the main looper, such as results posted back from background
		// loads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the texts of the list's visible rows (TextViews with the id, or the rows themselves) */
	static List<String> rows(ListView list, int textId) {
		List<String> out = new ArrayList<String>();
		// Only attached child views are read, so rows scrolled out of view are left out.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A textId of 0 reads the row view itself, as the expandable department list uses.
			View text = textId == 0 ? row : row.findViewById(textId);
			if (text instanceof TextView) {
				out.add(((TextView) text).getText().toString());
			}
		}
		return out;
	}

	/** the number of data rows (without the pull-down header and the load-more row) */
	static int count(ListView list) {
		// The adapter is cast to a wrapper, as ListView makes one once header or footer views are
		// added, and the wrapped adapter counts only the data rows; a null adapter counts as 0.
		return list.getAdapter() == null ? 0 : ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static void pressEnter(EditText edit) {
		edit.requestFocus();
		// The shadow is also told that the edit has focus, so the activity reports it as its
		// current focus while the key is handled.
		shadowOf((android.app.Activity) edit.getContext()).setCurrentFocus(edit);
		// Only the key-down of Enter is sent.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static GovermentEmail open(String currentItem) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovermentEmail.class)
				.putExtra("CurrentItem", currentItem);
		GovermentEmail screen = Robolectric.buildActivity(GovermentEmail.class, intent).setup().get();
		// Fails at once if the CurrentItem extra does not select the matching pager page.
		assertEquals(Integer.parseInt(currentItem), ((ViewPager) screen.findViewById(R.id.tab_page_control_pager)).getCurrentItem());
		return screen;
	}

	@Test
	public void writeTabListsDepartmentsAndAPersonOpensTheLetterForm() throws Exception {
		StandIn.server();
		GovermentEmail screen = open("0");
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.listview_department);
		StandIn.waitFor(() -> rows(list, 0).contains("市公安局"));
		assertTrue(rows(list, 0).contains("市直部门"));

		// Group 1, child 0 is turned into a flat list position, which counts the group header rows
		// as well as the children.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(WirteLetterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("市公安局", next.getStringExtra("DutyPerson"));
		assertEquals("wirteletter", next.getStringExtra("Mark"));
	}

	@Test
	public void answeredTabPagesSearchesRefreshesAndOpensALetter() throws Exception {
		StandInServer server = serverWithLetters(16);
		try {
			GovermentEmail screen = open("1");
			ListView list = (ListView) screen.findViewById(R.id.replyletter_list);
			// The answered tab pages by 15: 15 rows first, then 22 once the second page arrives
			// with the sixteen extra letters.
			StandIn.waitFor(() -> count(list) == 15);
			Lists.loadMore(list);
			StandIn.waitFor(() -> count(list) == 22);

			EditText search = (EditText) screen.findViewById(R.id.letter_filter_edit);
			search.setText("公交");
			pressEnter(search);
			StandIn.waitFor(() -> count(list) == 1);
			assertEquals("关于增开公交夜班线路的建议", rows(list, R.id.item_title).get(0));
			search.setText("");
			StandIn.waitFor(() -> count(list) == 15);

			Lists.pullDown(list);
			StandIn.waitFor(() -> ((TextView) list.findViewById(R.id.pull_to_load_header_second_text)).getText()
					.toString().startsWith("最后更新于"));
			assertEquals(15, count(list));

			// Position 1 is the first letter row after the pull-down header.
			list.performItemClick(null, 1, 0);
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(com.fenlerix.android.zhengwumoblie.EmailMessageActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("L1007", next.getStringExtra("letterguid"));
			assertEquals("公开", next.getStringExtra("status"));
		} finally {
			server.stop();
			StandIn.server();
		}
	}

	@Test
	public void answeredTabLoadsAgainAfterFailedLoads() throws Exception {
		StandInServer server = serverWithLetters(16);
		try {
			// With the proxy on port 9 both loads made on opening fail, which gives two toasts.
			System.setProperty("http.proxyPort", "9");
			GovermentEmail screen = open("1");
			ListView list = (ListView) screen.findViewById(R.id.replyletter_list);
			StandIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
			StandInServer.useAsProxy(server);
			Lists.refresh(list);
			// This is checked straight after the refresh, so the rows must be in place when
			// Lists.refresh returns.
			assertEquals(15, count(list));

			System.setProperty("http.proxyPort", "9");
			Lists.loadMore(list);
			// The third toast marks the failed page, and loading again then reaches 22.
			StandIn.waitFor(() -> ShadowToast.shownToastCount() == 3);
			StandInServer.useAsProxy(server);
			Lists.loadMore(list);
			StandIn.waitFor(() -> count(list) == 22);
		} finally {
			server.stop();
			StandIn.server();
		}
	}

	@Test
	public void departmentsTabLeftBeforeAnEmptyReplySaysTheLoadFailed() throws Exception {
		StandIn.server();
		CountDownLatch gate = new CountDownLatch(1);
		HttpServer proxy = replies("", gate);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovermentEmail.class).putExtra("CurrentItem", "0");
			// The screen is taken through pause, stop and destroy while its reply is still held by
			// the gate.
			Robolectric.buildActivity(GovermentEmail.class, intent).setup().pause().stop().destroy();
			gate.countDown();
			// The empty reply arrives only after the screen is gone, and a second toast with the
			// failure text is still expected.
			StandIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
			assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
		} finally {
			proxy.stop(0);
			StandIn.server();
		}
	}

	@Test
	public void answeredTabKeepsToTheDepartment() throws Exception {
		StandIn.server();
		// These static fields outlive the test, so finally resets them to empty strings for the
		// tests after it.
		Constants.TabDeptID = "D12";
		Constants.TabCurTitle = "市教育局";
		try {
			GovermentEmail screen = open("1");
			ListView list = (ListView) screen.findViewById(R.id.replyletter_list);
			StandIn.waitFor(() -> count(list) > 0);
			idle();
			// Only one answered letter belongs to department D12.
			assertEquals(1, count(list));
			assertEquals("市教育局", rows(list, R.id.item_room).get(0));
		} finally {
			Constants.TabDeptID = "";
			Constants.TabCurTitle = "";
		}
	}

	@Test
	public void myLettersAskForLoginThenListTheUsersLetters() throws Exception {
		StandIn.server();
		GovermentEmail screen = open("2");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_login).getVisibility());
		// With no stored user guid the login panel shows, and its button starts the login screen.
		screen.findViewById(R.id.linlogin).performClick();
		assertEquals(UserLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Storing a user guid and then opening a fresh screen exercises the logged-in path.
		PrefsUtil.putString(screen, "user_guid", "U1002");
		screen = open("2");
		ListView list = (ListView) screen.findViewById(R.id.myemail);
		StandIn.waitFor(() -> count(list) > 0);
		idle();
		assertEquals(View.GONE, screen.findViewById(R.id.lin_login).getVisibility());
		List<String> titles = rows(list, R.id.item_title);
		assertTrue(titles.contains("学区划分信息何时公布"));
		assertTrue(titles.contains("小区周边道路积水问题"));

		// The offset of 1 skips the pull-down header row.
		list.performItemClick(null, 1 + titles.indexOf("学区划分信息何时公布"), 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(com.fenlerix.android.zhengwumoblie.EmailMessageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("L1002", next.getStringExtra("letterguid"));
	}
}
