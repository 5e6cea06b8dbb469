package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OpinionFeedbackActivityTest {

	private static void send(OpinionFeedbackActivity screen, String text) {
		((EditText) screen.findViewById(R.id.editContent)).setText(text);
		screen.findViewById(R.id.send).performClick();
	}

	@Test
	public void feedbackIsSentOrRefused() throws Exception {
		StandInServer server = StandIn.server();
		OpinionFeedbackActivity screen = Robolectric.buildActivity(OpinionFeedbackActivity.class).setup().get();

		// An empty field is refused at once, so the toast is read without waiting. Spaces alone
		// get a different refusal that arrives later.
		send(screen, "");
		assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());

		send(screen, "   ");
		StandIn.waitFor(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		// The nanoTime suffix makes the text unique, so finding it in the server's feedback cannot
		// match an earlier run.
		String text = "希望增加夜间办事窗口 " + System.nanoTime();
		send(screen, text);
		StandIn.waitFor(screen::isFinishing);
		assertEquals("您的意见已成功提交", ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedback().contains(text));
	}
}
