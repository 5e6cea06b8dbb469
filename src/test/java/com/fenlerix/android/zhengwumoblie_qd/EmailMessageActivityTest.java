/*
 * Opens each EmailMessageActivity class in BOTH with letterguid, status and ListInfoKey extras and
 * checks what the screen shows and starts. The tests cover a public letter's fields, follow-ups
 * and attachment link, and the access-code gate on a non-public letter. They also cover the
 * seek-code checks and zero-score refusal before rating, the read-only display of a saved score,
 * the follow-up form being blocked until the last question is answered, and the buttons after
 * loading failed. Loads answer asynchronously, so helpers wait with StandIn.waitFor on a view's
 * text, a toast or the access dialog.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;
import standin.StandInServer;

/** the letter detail, both versions (qd EmailMessageActivity and zw EmailMessageActivity) */
@RunWith(RobolectricTestRunner.class)
public class EmailMessageActivityTest {
	/**
	 * Both classes use the same view ids, so each loop runs the same checks on each of them.
	 */
	private static final Class<?>[] BOTH = { EmailMessageActivity.class,
			com.fenlerix.android.zhengwumoblie.EmailMessageActivity.class };

	/**
	 * The cast is unchecked because buildActivity needs a Class of an Activity subtype, while BOTH
	 * holds plain classes.
	 */
	@SuppressWarnings("unchecked")
	static Activity open(Class<?> screen, String guid, String status) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("letterguid", guid)
				.putExtra("status", status).putExtra("ListInfoKey", "");
		return Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** all texts under a view */
	static String texts(View view) {
		// A TextView gives its text plus a newline. A group joins its children in order, and any
		// other view gives an empty string.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	private static void waitForToast(String text) throws InterruptedException {
		StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** the access code dialog, once shown */
	private static Dialog accessDialog() throws InterruptedException {
		// waitFor only reports that the dialog is shown, so it is looked up again to return it.
		StandIn.waitFor(() -> shownAccessDialog() != null);
		return shownAccessDialog();
	}

	private static Dialog shownAccessDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The access dialog is recognised by the edit_accesscode field it contains.
			if (dialog.isShowing() && dialog.findViewById(R.id.edit_accesscode) != null) {
				return dialog;
			}
		}
		return null;
	}

	private static void enterCode(Dialog dialog, String code) {
		((EditText) dialog.findViewById(R.id.edit_accesscode)).setText(code);
		dialog.findViewById(R.id.putaccesscode).performClick();
	}

	@Test
	public void publicLetterShowsItsReplyFollowUpsAndAttachments() throws Exception {
		StandIn.server();
		for (Class<?> version : BOTH) {
			Activity screen = open(version, "L1001", "公开");
			// A non-empty reply text means the whole letter has been loaded.
			StandIn.waitFor(() -> text(screen, R.id.respcontent).length() > 0);
			assertEquals("关于增开公交夜班线路的建议", text(screen, R.id.letter_title));
			assertEquals("张三", text(screen, R.id.letterfrom));
			assertEquals("2024-03-05 09:30", text(screen, R.id.fromdate));
			assertEquals("城东片区晚上十点以后没有公交车，建议增开夜班线路。", text(screen, R.id.content));
			assertEquals("市交通运输局", text(screen, R.id.dutyperson));
			assertEquals("2024-03-08 16:20", text(screen, R.id.respdate));
			String followUps = texts(screen.findViewById(R.id.linputquestion));
			assertTrue(followUps.contains("第2次提问\n"));
			assertTrue(followUps.contains("试运行的线路走向能否提前公布？"));
			assertTrue(followUps.contains("线路走向将于本周五在政府网站公示。"));

			assertEquals(View.VISIBLE, screen.findViewById(R.id.linaccessory).getVisibility());
			ListView attachments = (ListView) screen.findViewById(R.id.accessory);
			assertEquals("站点示意.txt", texts(attachments).trim());
			// performItemClick with a null view still opens the attachment: an ACTION_VIEW intent
			// on its URL.
			attachments.performItemClick(null, 0, 0);
			Intent view = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://files.example/attachments/L1001-1.txt", view.getDataString());
		}
	}

	@Test
	public void nonPublicLetterShowsOnlyForItsAccessCode() throws Exception {
		StandIn.server();
		for (Class<?> version : BOTH) {
			Activity screen = open(version, "L1003", "不公开");
			Dialog dialog = accessDialog();
			// The letter panel lin_emian stays hidden until a code is accepted.
			assertEquals(View.GONE, screen.findViewById(R.id.lin_emian).getVisibility());
			// A single space counts as empty, and the toast is read at once, with no wait.
			enterCode(dialog, " ");
			assertEquals("查询码不能为空", ShadowToast.getTextOfLatestToast());

			enterCode(dialog, "T4KX8M2Q");
			// In the zhengwumoblie_qd class a wrong code leaves the dialog open and shows 查询码不正确.
			if (version == EmailMessageActivity.class) {
				waitForToast("查询码不正确");
				assertTrue(dialog.isShowing());
			} else {
				// 这一版带查询码取信件：查询码不对时取不到信件，对话框关闭，界面空着
				Dialog closed = dialog;
				StandIn.waitFor(() -> !closed.isShowing() && !ProgressDialogUtils.isShow());
				assertEquals(View.GONE, screen.findViewById(R.id.lin_emian).getVisibility());
				assertEquals("", text(screen, R.id.content));
				// The dialog has closed and the screen is empty, so the screen is reopened to try
				// the right code.
				screen = open(version, "L1003", "不公开");
				dialog = accessDialog();
			}
			enterCode(dialog, "K7Q2M9XP");
			// screen is reassigned in the loop, so the lambda needs this unchanging copy.
			Activity shown = screen;
			StandIn.waitFor(() -> text(shown, R.id.content).length() > 0);
			assertEquals("本人从外省迁入，需要准备哪些材料？能否网上办理？", text(shown, R.id.content));
			assertEquals(View.VISIBLE, shown.findViewById(R.id.lin_emian).getVisibility());
		}
	}

	@Test
	public void ratingNeedsTheSeekCodeAndANonZeroScoreThenShowsIt() throws Exception {
		// The server from GovermentEmailTest.serverWithLetters(0) replaces the usual one until
		// finally stops it.
		StandInServer server = GovermentEmailTest.serverWithLetters(0);
		try {
			Activity screen = open(EmailMessageActivity.class, "L1004", "公开");
			StandIn.waitFor(() -> text(screen, R.id.content).length() > 0);
			screen.findViewById(R.id.lin_oncomment).performClick();
			StandIn.waitFor(() -> screen.findViewById(R.id.lin_comment).getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.seekcode).getVisibility());
			EditText seekCode = (EditText) screen.findViewById(R.id.seekcode);
			View submit = screen.findViewById(R.id.putscroe);
			// No code gives 请输入验证码. AAAAAAAA gets "false" back, which gives 验证码不正确. T4KX8M2Q maps
			// to a guid other than L1004's, which gives 验证码错误.
			submit.performClick();
			waitForToast("请输入验证码");
			seekCode.setText("AAAAAAAA");
			submit.performClick();
			waitForToast("验证码不正确");
			seekCode.setText("T4KX8M2Q");
			submit.performClick();
			waitForToast("验证码错误");

			RatingBar rating = (RatingBar) screen.findViewById(R.id.ratingBar);
			// A valid code with a score of 0 is still refused, with 评论不能为0分.
			rating.setRating(0);
			seekCode.setText("M5H8C3VN");
			submit.performClick();
			waitForToast("评论不能为0分");
			rating.setRating(4);
			// The label follows the bar at once, with two spaces after the colon.
			assertEquals("评分:  4分", text(screen, R.id.text_rating));
			submit.performClick();
			waitForToast("评论成功");

			// Reopening shows the saved score as 评价数值: 4分, hides the submit button and makes the
			// bar indicator-only.
			Activity again = open(EmailMessageActivity.class, "L1004", "公开");
			StandIn.waitFor(() -> text(again, R.id.content).length() > 0);
			again.findViewById(R.id.lin_oncomment).performClick();
			StandIn.waitFor(() -> text(again, R.id.text_rating).equals("评价数值: 4分"));
			assertEquals(View.GONE, again.findViewById(R.id.putscroe).getVisibility());
			assertTrue(((RatingBar) again.findViewById(R.id.ratingBar)).isIndicator());

			// 另一版：访客评分同样先要验证码，已有的评分只读显示
			Activity zw = open(com.fenlerix.android.zhengwumoblie.EmailMessageActivity.class, "L1001", "公开");
			StandIn.waitFor(() -> text(zw, R.id.content).length() > 0);
			zw.findViewById(R.id.lin_oncomment).performClick();
			StandIn.waitFor(() -> zw.findViewById(R.id.lin_comment).getVisibility() == View.VISIBLE);
			zw.findViewById(R.id.putscroe).performClick();
			waitForToast("请输入验证码");
			// L1002 already holds a score of 4, so its submit button is hidden and the bar shows
			// 4.
			Activity rated = open(com.fenlerix.android.zhengwumoblie.EmailMessageActivity.class, "L1002", "公开");
			StandIn.waitFor(() -> text(rated, R.id.content).length() > 0);
			rated.findViewById(R.id.lin_oncomment).performClick();
			StandIn.waitFor(() -> rated.findViewById(R.id.lin_comment).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, rated.findViewById(R.id.putscroe).getVisibility());
			assertEquals(4f, ((RatingBar) rated.findViewById(R.id.ratingBar)).getRating(), 0f);
		} finally {
			server.stop();
			StandIn.server();
		}
	}

	@Test
	public void followUpOpensTheQuestionFormOnlyWhenTheLastQuestionIsAnswered() throws Exception {
		StandIn.server();
		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "U1001");
		for (Class<?> version : BOTH) {
			Activity waiting = open(version, "L1005", "公开");
			StandIn.waitFor(() -> text(waiting, R.id.content).length() > 0);
			// L1005's last question has no answer yet, so the button shows the toast and starts no
			// screen.
			waiting.findViewById(R.id.twoquestion).performClick();
			assertEquals("对不起，您上次的提问内容还未答复，不能继续提问.", ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(waiting).getNextStartedActivity());

			Activity answered = open(version, "L1001", "公开");
			StandIn.waitFor(() -> text(answered, R.id.content).length() > 0);
			// For a letter whose last question is answered, TwoQuestionActivity gets LIN true and
			// the letter's duty person, sender, title and guid, and the detail screen stays open.
			answered.findViewById(R.id.twoquestion).performClick();
			Intent form = shadowOf(answered).getNextStartedActivity();
			assertEquals(TwoQuestionActivity.class.getName(), form.getComponent().getClassName());
			assertTrue(form.getBooleanExtra("LIN", false));
			assertEquals("市交通运输局", form.getStringExtra("DutyPerson"));
			assertEquals("张三", form.getStringExtra("FileFrom"));
			assertEquals("关于增开公交夜班线路的建议", form.getStringExtra("Title"));
			assertEquals("L1001", form.getStringExtra("LetterGuid"));
			assertFalse(answered.isFinishing());
		}
	}

	@Test
	public void followUpAndRatingBeforeTheLetterHasLoaded() throws Exception {
		StandIn.server();
		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "U1001");
		System.setProperty("http.proxyPort", "9");
		try {
			for (Class<?> version : BOTH) {
				Activity screen = open(version, "L1001", "公开");
				// The detail load fails, shown by the 获取数据失败！ toast.
				waitForToast("获取数据失败！");
				// With no letter loaded, the follow-up button refuses with the same
				// not-yet-answered toast.
				screen.findViewById(R.id.twoquestion).performClick();
				assertEquals("对不起，您上次的提问内容还未答复，不能继续提问.", ShadowToast.getTextOfLatestToast());
				screen.findViewById(R.id.lin_oncomment).performClick();
				// Only the zhengwumoblie_qd class is expected to open lin_comment without a loaded
				// letter; for the other class nothing is asserted.
				if (version == EmailMessageActivity.class) {
					StandIn.waitFor(() -> screen.findViewById(R.id.lin_comment).getVisibility() == View.VISIBLE);
				}
			}
		} finally {
			StandIn.server();
		}
	}
}
