/*
 * Tests the interview screens: the current list, the review rooms screen with its A to Z side bar
 * and search, and the interview list of one room. Each is checked for refresh, paging and the
 * intents its rows start. Two helpers send Enter to a search box and touch a side-bar letter. Each
 * test first calls StandIn.server() and waits for the background load before reading rows.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InterviewListsTest {

	@Test
	public void currentInterviewsListRefreshLoadMoreAndOpenQuestions() throws Exception {
		StandIn.server();
		WZ_Activity screen = Robolectric.buildActivity(WZ_Activity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.pullListView);
		StandIn.waitFor(() -> Lists.texts(list, R.id.interview_title).size() > 0);
		assertEquals(Arrays.asList("公交线网优化问题征集", "平安城市建设在线访谈"), Lists.texts(list, R.id.interview_title));
		assertEquals(Arrays.asList("问题征集中", "在线"), Lists.texts(list, R.id.interview_status));

		Lists.refresh(list);
		// This is checked with no wait, so the refreshed rows must be there when Lists.refresh
		// returns.
		assertEquals(2, Lists.texts(list, R.id.interview_title).size());
		// 第二页没有数据,不再显示加载更多
		Lists.loadMore(list);
		// An empty second page hides the load-more row, so hasMore turning false marks the end of
		// that load.
		StandIn.waitFor(() -> !Lists.hasMore(list));
		assertEquals(2, Lists.texts(list, R.id.interview_title).size());

		Lists.tap(list, R.id.interview_title, "平安城市建设在线访谈");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(QuestionAndAnswerActivity.class.getName(), next.getComponent().getClassName());
		// The extras carry the interview's guid, guest name, status and a questionid, which the
		// test expects to be 1 here.
		assertEquals("I2003", next.getStringExtra("guid"));
		assertEquals("陈刚", next.getStringExtra("guestname"));
		assertEquals("在线", next.getStringExtra("status"));
		assertEquals("1", next.getStringExtra("questionid"));
	}

	private static void search(EditText edit, String key) {
		edit.setText(key);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** touches the side bar at letter (A–Z top to bottom) */
	private static void touchLetter(View sideBar, char letter) {
		// The bar is split into 26 equal bands, and the touch lands in the middle of the letter's
		// band: for S, index 18, y is height × 18.5 / 26. A bar that has not been laid out has
		// height 0, so every letter then lands at y 0.
		float y = sideBar.getHeight() * (letter - 'A' + 0.5f) / 26;
		long t = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		// The up comes 20 ms after the down, both at x 5.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, y, 0));
	}

	@Test
	public void reviewRoomsSideBarSearchAndOpenRoom() throws Exception {
		StandIn.server();
		HG_Activity screen = Robolectric.buildActivity(HG_Activity.class).setup().get();
		final ListView rooms = (ListView) screen.findViewById(R.id.country_lvcountry);
		final ListView list = (ListView) screen.findViewById(R.id.pullsreachListView);
		StandIn.waitFor(() -> rooms.getCount() > 0);
		assertEquals(Arrays.asList("公安访谈间", "教育访谈间", "交通访谈间", "市政府访谈间"), Lists.texts(rooms, R.id.title));

		touchLetter(screen.findViewById(R.id.sidrbar), 'S');
		// Touching S selects the fourth room, and touching A afterwards leaves the selection at 3.
		assertEquals(3, rooms.getSelectedItemPosition());
		touchLetter(screen.findViewById(R.id.sidrbar), 'A');
		assertEquals(3, rooms.getSelectedItemPosition());

		Lists.tap(rooms, R.id.title, "公安访谈间");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(HG_DepartmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R03", next.getStringExtra("guid"));

		EditText edit = (EditText) screen.findViewById(R.id.filter_edit);
		search(edit, "城市");
		StandIn.waitFor(() -> !Lists.texts(list, R.id.item_title).isEmpty());
		// While search results show, the room frame is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.framelay).getVisibility());
		assertEquals(Arrays.asList("平安城市建设在线访谈", "2024年城市建设工作访谈"), Lists.texts(list, R.id.item_title));
		// Both matches fit on one page, so no load-more row is shown.
		assertFalse(Lists.hasMore(list));
		Lists.tap(list, R.id.item_title, "2024年城市建设工作访谈");
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals("I2001", next.getStringExtra("guid"));
		assertEquals("2", next.getStringExtra("questionid"));

		search(edit, "没有这个访谈");
		// A search with no match shows the no-data toast, and clearing the text then brings back
		// the room frame and hides the result list.
		StandIn.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		edit.setText("");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.framelay).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void roomInterviewsRefreshLoadMoreOpenBackAndHome() throws Exception {
		StandIn.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HG_DepartmentActivity.class).putExtra("guid", "R01");
		HG_DepartmentActivity screen = Robolectric.buildActivity(HG_DepartmentActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.pulldepertmentListView);
		// getCount includes header and footer views, unlike Lists.texts, so the wait is for more
		// than 2.
		StandIn.waitFor(() -> list.getCount() > 2);
		assertEquals(Arrays.asList("2024年城市建设工作访谈", "营商环境优化专题访谈"), Lists.texts(list, R.id.item_title));
		Lists.refresh(list);
		assertEquals(2, Lists.texts(list, R.id.item_title).size());
		Lists.loadMore(list);
		StandIn.waitFor(() -> !Lists.hasMore(list));
		assertEquals(2, Lists.texts(list, R.id.item_title).size());

		Lists.tap(list, R.id.item_title, "营商环境优化专题访谈");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(QuestionAndAnswerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("I2005", next.getStringExtra("guid"));
		assertEquals("2", next.getStringExtra("questionid"));

		// The first screen is finishing after back, so a second one is built to try the home
		// button.
		screen.findViewById(R.id.linback).performClick();
		assertTrue(screen.isFinishing());
		HG_DepartmentActivity other = Robolectric.buildActivity(HG_DepartmentActivity.class, intent).setup().get();
		other.findViewById(R.id.bar_home).performClick();
		assertTrue(other.isFinishing());
	}
}
