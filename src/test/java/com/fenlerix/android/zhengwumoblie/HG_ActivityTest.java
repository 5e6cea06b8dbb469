/*
 * Exercises HG_Activity, which shows interview rooms with a letter side bar and a searchable
 * pull-to-load list of interviews. With Constants.TabDeptID set, the screen goes straight to that
 * room's interviews and hides framelay. Without it, the room list fills, and a side-bar letter
 * selects a row. Tapping a room opens HG_DepartmentActivity, and Enter in filter_edit searches.
 * failedSearch sets up a screen whose start and search both failed, and the last two tests check
 * that refresh, load-more and clearing the box recover from that.
 */
package com.fenlerix.android.zhengwumoblie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.zhengwumoblie_qd.HG_DepartmentActivity;
import com.fenlerix.android.zhengwumoblie_qd.Lists;
import com.fenlerix.android.zhengwumoblie_qd.QuestionAndAnswerActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HG_ActivityTest {

	@After
	public void noDepartment() {
		// TabDeptID is static, so it is cleared to let later tests start in room mode.
		Constants.TabDeptID = "";
	}

	@Test
	public void departmentModeShowsTheRoomsInterviewsAtOnce() throws Exception {
		StandIn.server();
		// Set before the activity is built, so creation already sees the room.
		Constants.TabDeptID = "R01";
		HG_Activity screen = Robolectric.buildActivity(HG_Activity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.pullsreachListView);
		StandIn.waitFor(() -> !Lists.texts(list, R.id.item_title).isEmpty());
		assertEquals(View.GONE, screen.findViewById(R.id.framelay).getVisibility());
		assertEquals(Arrays.asList("2024年城市建设工作访谈", "营商环境优化专题访谈"), Lists.texts(list, R.id.item_title));

		Lists.tap(list, R.id.item_title, "营商环境优化专题访谈");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(QuestionAndAnswerActivity.class.getName(), next.getComponent().getClassName());
		// The tapped interview passes its guid and question id on to QuestionAndAnswerActivity.
		assertEquals("I2005", next.getStringExtra("guid"));
		assertEquals("2", next.getStringExtra("questionid"));
	}

	@Test
	public void roomsSideBarRoomAndSearch() throws Exception {
		StandIn.server();
		HG_Activity screen = Robolectric.buildActivity(HG_Activity.class).setup().get();
		final ListView rooms = (ListView) screen.findViewById(R.id.country_lvcountry);
		final ListView list = (ListView) screen.findViewById(R.id.pullsreachListView);
		StandIn.waitFor(() -> rooms.getCount() > 0);
		assertEquals(Arrays.asList("公安访谈间", "教育访谈间", "交通访谈间", "市政府访谈间"), Lists.texts(rooms, R.id.title));

		View sideBar = screen.findViewById(R.id.sidrbar);
		// The side bar is taken as 26 equal letter slots. J is index 9, so y = height × 9.5 / 26,
		// the middle of J's slot; for a 520-pixel bar that is 190.
		float y = sideBar.getHeight() * ('J' - 'A' + 0.5f) / 26;
		long t = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(1, rooms.getSelectedItemPosition());

		Lists.tap(rooms, R.id.title, "市政府访谈间");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(HG_DepartmentActivity.class.getName(), next.getComponent().getClassName());
		// The 市政府访谈间 room carries guid R01, the id the department-mode test uses.
		assertEquals("R01", next.getStringExtra("guid"));

		EditText edit = (EditText) screen.findViewById(R.id.filter_edit);
		shadowOf(screen).setCurrentFocus(edit);
		edit.setText("城市");
		// Enter with "城市" fills the interview list with the two matching titles.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		StandIn.waitFor(() -> !Lists.texts(list, R.id.item_title).isEmpty());
		assertEquals(Arrays.asList("平安城市建设在线访谈", "2024年城市建设工作访谈"), Lists.texts(list, R.id.item_title));
		edit.setText("没有这个访谈");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// A search with no matches shows the 没有数据 toast.
		StandIn.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the box brings the room frame back and hides the interview list.
		edit.setText("");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.framelay).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	/** starts the screen with the network down and searches key; both requests fail */
	private static HG_Activity failedSearch(String key) throws Exception {
		StandIn.server();
		System.setProperty("http.proxyPort", "9");
		HG_Activity screen = Robolectric.buildActivity(HG_Activity.class).setup().get();
		// Waits for the first request's progress dialog to close before searching, so the wait
		// after Enter follows the search's own request.
		StandIn.waitFor(() -> !ProgressDialogUtils.isShow());
		EditText edit = (EditText) screen.findViewById(R.id.filter_edit);
		shadowOf(screen).setCurrentFocus(edit);
		edit.setText(key);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		StandIn.waitFor(() -> !ProgressDialogUtils.isShow());
		return screen;
	}

	@Test
	public void roomSearchLoadingEndsWhenAPageFailsOrIsEmpty() throws Exception {
		final ListView list = (ListView) failedSearch("城市").findViewById(R.id.pullsreachListView);
		// The refresh runs while requests still fail. Loading more after StandIn.server() has to
		// end with hasMore false and the 没有数据 toast.
		Lists.refresh(list);
		StandIn.server();
		Lists.loadMore(list);
		StandIn.waitFor(() -> !Lists.hasMore(list));
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void departmentSearchKeepsToTheSearchAndToPageOne() throws Exception {
		// 搜索时下拉刷新仍是搜索
		Constants.TabDeptID = "R01";
		final ListView list = (ListView) failedSearch("城市").findViewById(R.id.pullsreachListView);
		StandIn.server();
		// In department mode the search keeps to room R01, so the pull-down brings back only one
		// of the two city interviews.
		Lists.pullDown(list);
		StandIn.waitFor(() -> !Lists.texts(list, R.id.item_title).isEmpty());
		assertEquals(Arrays.asList("2024年城市建设工作访谈"), Lists.texts(list, R.id.item_title));

		// 翻过页后清空搜索框,从第一页重新加载
		HG_Activity screen = failedSearch("城市");
		final ListView other = (ListView) screen.findViewById(R.id.pullsreachListView);
		StandIn.server();
		Lists.loadMore(other);
		StandIn.waitFor(() -> !Lists.hasMore(other));
		((EditText) screen.findViewById(R.id.filter_edit)).setText("");
		StandIn.waitFor(() -> Lists.texts(other, R.id.item_title).size() == 2);
	}
}
