/*
 * Sends a follow-up question on letter L1002 from TwoQuestionActivity, then checks in
 * EmailMessageActivity that it is listed as the second question and that asking again is refused
 * while it is unanswered. The test runs against a server from
 * GovermentEmailTest.serverWithLetters(0). The finally block stops that server and calls
 * StandIn.server(), so later tests get the usual setup whether or not this one passed.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TwoQuestionActivityTest {

	@Test
	public void followUpQuestionIsSentAndListedInTheLetter() throws Exception {
		StandInServer server = GovermentEmailTest.serverWithLetters(0);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoQuestionActivity.class)
					.putExtra("LIN", false).putExtra("DutyPerson", "市教育局").putExtra("FileFrom", "李四")
					.putExtra("Title", "学区划分信息何时公布").putExtra("LetterGuid", "L1002");
			TwoQuestionActivity form = Robolectric.buildActivity(TwoQuestionActivity.class, intent).setup().get();
			assertEquals("学区划分信息何时公布", ((TextView) form.findViewById(R.id.twoquestion_title)).getText().toString());
			form.findViewById(R.id.twoquestion_submit).performClick();
			// Empty content is refused at once by toast, before anything is sent.
			assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

			((EditText) form.findViewById(R.id.twoquestion_content)).setText("今年的方案公布了吗？");
			form.findViewById(R.id.twoquestion_submit).performClick();
			// The success toast only follows the server's reply; the screen finishing marks that
			// point.
			StandIn.waitFor(form::isFinishing);
			assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

			Activity letter = EmailMessageActivityTest.open(EmailMessageActivity.class, "L1002", "公开");
			// Waits until the follow-up section has text, then checks the round label and the
			// question, each of which ends in a newline.
			StandIn.waitFor(() -> EmailMessageActivityTest.texts(letter.findViewById(R.id.linputquestion)).length() > 0);
			String followUps = EmailMessageActivityTest.texts(letter.findViewById(R.id.linputquestion));
			assertTrue(followUps.contains("第2次提问\n"));
			assertTrue(followUps.contains("今年的方案公布了吗？\n"));
			// 还没有答复，不能再继续提问
			letter.findViewById(R.id.twoquestion).performClick();
			assertEquals("对不起，您上次的提问内容还未答复，不能继续提问.", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
			StandIn.server();
		}
	}
}
