package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
public class MyEmailActivityTest {

	@Test
	public void myLettersListPageOpenAndWrite() throws Exception {
		StandIn.server();
		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "U1001");
		MyEmailActivity screen = Robolectric.buildActivity(MyEmailActivity.class).setup().get();
		// The adapter is created only after the asynchronous first load returns, so its presence
		// marks the list as filled.
		StandIn.waitFor(() -> screen.mailAdapter != null);
		PullToLoadDataListView list = (PullToLoadDataListView) screen.findViewById(R.id.myemail);

		Lists.tap(list, R.id.item_title, "户籍迁移办理咨询");
		Intent letter = shadowOf(screen).getNextStartedActivity();
		assertEquals(EmailMessageActivity.class.getName(), letter.getComponent().getClassName());
		assertEquals("L1003", letter.getStringExtra("letterguid"));

		screen.findViewById(R.id.imgwirtemial).performClick();
		Intent write = shadowOf(screen).getNextStartedActivity();
		assertEquals(GovermentEmail.class.getName(), write.getComponent().getClassName());
		// The write button opens the letter form on its first page, which is passed as the string
		// "0".
		assertEquals("0", write.getStringExtra("CurrentItem"));

		// 每页一行：下拉重新取第一页，加载更多再加一页
		screen.pageSize = 1;
		Lists.pullDown(list);
		StandIn.waitFor(() -> screen.mailAdapter.getCount() == 1);
		Lists.loadMore(list);
		StandIn.waitFor(() -> screen.mailAdapter.getCount() == 2);
		// 断网时加载更多也会结束，联网后接着取下一页
		System.setProperty("http.proxyPort", "9");
		// With the proxy port changed, the test counts on requests failing until StandIn.server()
		// is called again. Waiting for the progress dialog to close shows that this load-more
		// still ends.
		Lists.loadMore(list);
		StandIn.waitFor(() -> !ProgressDialogUtils.isShow());
		StandIn.server();
		Lists.loadMore(list);
		// Reaching 3 shows the failed load-more added nothing and did not advance the page, so
		// this one fetches the third row.
		StandIn.waitFor(() -> screen.mailAdapter.getCount() == 3);

		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "U0000");
		Robolectric.buildActivity(MyEmailActivity.class).setup();
		StandIn.waitFor(() -> "您没有发送或回复的信件".equals(ShadowToast.getTextOfLatestToast()));
	}
}
