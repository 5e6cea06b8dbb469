package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.utils.PrefsUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionActivityTest {

	/** pulls the list down from its top and lets go */
	static void pullDown(ListView list) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, 5 + i * 60, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 605, 0));
	}

	/** taps the list's "加载更多" row */
	static void loadMore(ListView list) {
		((View) list.findViewById(R.id.pull_to_load_footer_content).getParent()).performClick();
	}

	/** taps the row (after the pull-down header) whose title is title and returns the screen it opens */
	static Intent tapRow(Activity screen, ListView list, List<HashMap<String, Object>> rows, String title) {
		for (int i = 0; i < rows.size(); i++) {
			if (title.equals(rows.get(i).get("title"))) {
				list.performItemClick(null, i + 1, i + 1);
				return shadowOf(screen).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myQuestionsListPageAndOpenWithOrWithoutAnswer() throws Exception {
		StandIn.server();
		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "U1002");
		MyQuestionActivity screen = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
		StandIn.waitFor(() -> screen.adapter != null);
		PullToLoadDataListView list = (PullToLoadDataListView) screen.findViewById(R.id.myuestionlist);

		MyQuestionMessageActivity open = Robolectric.buildActivity(MyQuestionMessageActivity.class,
				tapRow(screen, list, screen.questions, "夜间巡逻")).setup().get();
		assertEquals("公安访谈间", text(open, R.id.wz_interviewroomname));
		assertEquals("李四:    [2024-05-08]", text(open, R.id.people_time));
		assertEquals("能否增加老城区的夜间巡逻？", text(open, R.id.department_content));
		assertEquals(View.GONE, open.findViewById(R.id.lin_respon).getVisibility());

		MyQuestionMessageActivity answered = Robolectric.buildActivity(MyQuestionMessageActivity.class,
				tapRow(screen, list, screen.questions, "随迁子女入学")).setup().get();
		assertEquals("随迁子女入学", text(answered, R.id.wz_title));
		assertEquals(View.VISIBLE, answered.findViewById(R.id.lin_respon).getVisibility());
		assertEquals("刘敏:    [2024-03-28]", text(answered, R.id.responser_time));
		assertEquals("需提供居住证、务工证明和户口簿。", text(answered, R.id.responsecontent));

		// 每页一行：下拉重新取第一页，加载更多再加一页
		screen.pageSize = 1;
		pullDown(list);
		StandIn.waitFor(() -> screen.adapter.getCount() == 1);
		loadMore(list);
		StandIn.waitFor(() -> screen.adapter.getCount() == 2);

		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "U0000");
		Robolectric.buildActivity(MyQuestionActivity.class).setup();
		StandIn.waitFor(() -> "您没有参加任何问政提出问题".equals(ShadowToast.getTextOfLatestToast()));
	}
}
