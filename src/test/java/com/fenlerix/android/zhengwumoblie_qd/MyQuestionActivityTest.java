/*
 * Checks the signed-in user's question list: opening an unanswered and an answered question, and
 * paging with pull-down and load-more. It also checks that both a refresh and a load-more end
 * while requests fail, and the toast for a user with nothing listed.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.PrefsUtil;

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

		Lists.tap(list, R.id.item_title, "夜间巡逻");
		// Robolectric does not launch the started intent, so the detail screen is built from it
		// here.
		MyQuestionMessageActivity open = Robolectric.buildActivity(MyQuestionMessageActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("公安访谈间", text(open, R.id.wz_interviewroomname));
		// The asker line is the name, a colon, four spaces, then the date in square brackets.
		assertEquals("李四:    [2024-05-08]", text(open, R.id.people_time));
		assertEquals("能否增加老城区的夜间巡逻？", text(open, R.id.department_content));
		// The reply block stays hidden for a question without an answer and is shown for one that
		// has an answer.
		assertEquals(View.GONE, open.findViewById(R.id.lin_respon).getVisibility());

		Lists.tap(list, R.id.item_title, "随迁子女入学");
		MyQuestionMessageActivity answered = Robolectric.buildActivity(MyQuestionMessageActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("随迁子女入学", text(answered, R.id.wz_title));
		assertEquals(View.VISIBLE, answered.findViewById(R.id.lin_respon).getVisibility());
		assertEquals("刘敏:    [2024-03-28]", text(answered, R.id.responser_time));
		assertEquals("需提供居住证、务工证明和户口簿。", text(answered, R.id.responsecontent));

		// 每页一行：下拉重新取第一页，加载更多再加一页
		screen.pageSize = 1;
		Lists.pullDown(list);
		StandIn.waitFor(() -> screen.adapter.getCount() == 1);
		Lists.loadMore(list);
		StandIn.waitFor(() -> screen.adapter.getCount() == 2);
		// 断网时下拉、加载更多都会结束，联网后接着取下一页
		System.setProperty("http.proxyPort", "9");
		// With requests failing after the proxy change, refresh() still requires the header to
		// show its loading text right after the pull and then waits for the idle text. A failed
		// refresh must therefore still reset the header.
		Lists.refresh(list);
		Lists.loadMore(list);
		StandIn.waitFor(() -> !ProgressDialogUtils.isShow());
		StandIn.server();
		Lists.loadMore(list);
		// A count of 3 after the failed refresh and load-more shows the two rows stayed and the
		// page position did not move.
		StandIn.waitFor(() -> screen.adapter.getCount() == 3);

		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "U0000");
		Robolectric.buildActivity(MyQuestionActivity.class).setup();
		StandIn.waitFor(() -> "您没有参加任何问政提出问题".equals(ShadowToast.getTextOfLatestToast()));
	}
}
