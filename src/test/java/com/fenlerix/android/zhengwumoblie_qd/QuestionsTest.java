/*
 * Drives the interview question screens through Robolectric after setUp calls StandIn.server(). It
 * covers an interview's question-and-answer list and its ask button, two ask forms that check
 * their fields in different orders, and the My Questions list with its login prompt, paging and
 * detail screen. Tests hand state to later screens through PrefsUtil: writing user_guid, and
 * optionally nick_name, before building a screen makes it behave as that logged-in user. List
 * contents and submit results arrive after a screen is built, so tests wait on them with
 * StandIn.waitFor, while validation toasts are read at once.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.utils.PrefsUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIn.server();
		app = RuntimeEnvironment.getApplication();
		// Granted before any activity is built, so screens that check READ_PHONE_STATE during
		// setup() see it already granted.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Only guid, questionid and status vary between calls. In the first test, status 已结束 hides the
	 * ask button, questionid 1 with 问题征集中 shows it, and questionid 2 hides it even when the status
	 * is 在线.
	 */
	private Intent interview(String guid, String questionid, String status) {
		return new Intent(app, QuestionAndAnswerActivity.class).putExtra("guid", guid).putExtra("guestname", "嘉宾")
				.putExtra("title", "访谈标题").putExtra("questionid", questionid).putExtra("status", status);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** taps submit and returns the toast it shows at once */
	private static String submit(Activity screen) {
		// The toast is read straight after the click, so it reflects only checks made
		// synchronously in the click handler. A successful submit's toast comes later and has to
		// be waited for, which is why the tests wait on isFinishing.
		screen.findViewById(R.id.putquestion).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void questionsAndAnswersOfAnInterviewAndTheAskButton() throws Exception {
		// 已结束的访谈不再收问题,它的问答不会变
		final QuestionAndAnswerActivity screen = Robolectric.buildActivity(QuestionAndAnswerActivity.class,
				interview("I2001", "1", "已结束")).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.desiles);
		// Waits on the row count and the header text together, so the assertions below run only
		// once both the list and the header are loaded.
		StandIn.waitFor(() -> list.getCount() > 2 && text(screen, R.id.people).contains("局长"));
		assertEquals("访谈标题", text(screen, R.id.message_title));
		// The header joins guest name and job title with two spaces. Answer content puts the
		// responder and time on the first line and the answer after a newline.
		assertEquals("王建国  市住房和城乡建设局局长", text(screen, R.id.people));
		assertEquals(Arrays.asList("绿道建设", "停车难", "老旧小区改造"), Lists.texts(list, R.id.answer_title));
		assertEquals("王建国  2024-02-20 10:30\n预计今年年底全线贯通。", Lists.texts(list, R.id.answer_content).get(0));
		// Refreshing when all three questions are loaded keeps the count at 3 rather than
		// appending copies, and hasMore stays false because there is no further page.
		Lists.refresh(list);
		assertEquals(3, Lists.texts(list, R.id.answer_title).size());
		assertFalse(Lists.hasMore(list));
		assertEquals(View.GONE, screen.findViewById(R.id.Question).getVisibility());

		// 还没有问题的访谈显示提示;征集中的访谈可以提问
		final QuestionAndAnswerActivity empty = Robolectric.buildActivity(QuestionAndAnswerActivity.class,
				interview("I2004", "1", "问题征集中")).setup().get();
		// With no questions, the nothing view shows and the list is hidden, while the ask button
		// stays visible because the status is 问题征集中.
		StandIn.waitFor(() -> empty.findViewById(R.id.nothing).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.desiles).getVisibility());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.Question).getVisibility());
		empty.findViewById(R.id.Question).performClick();
		// The ask button passes the interview guid on to PutQuestionActivity1.
		Intent next = shadowOf(empty).getNextStartedActivity();
		assertEquals(PutQuestionActivity1.class.getName(), next.getComponent().getClassName());
		assertEquals("I2004", next.getStringExtra("guid"));

		// 访谈回顾(questionid 2)里不能提问,访谈在线也一样
		final QuestionAndAnswerActivity review = Robolectric.buildActivity(QuestionAndAnswerActivity.class,
				interview("I2003", "2", "在线")).setup().get();
		final ListView answers = (ListView) review.findViewById(R.id.desiles);
		// Waits for the same loaded state as the first screen, so the button's visibility is
		// checked after loading has finished.
		StandIn.waitFor(() -> answers.getCount() > 2 && text(review, R.id.people).contains("局长"));
		assertEquals(View.GONE, review.findViewById(R.id.Question).getVisibility());
	}

	@Test
	public void askWithServerTypesChecksFieldsThenShowsInMyQuestions() throws Exception {
		PrefsUtil.putString(app, "user_guid", "U1001");
		PrefsUtil.putString(app, "nick_name", "张三");
		PutQuestionActivity1 screen = Robolectric.buildActivity(PutQuestionActivity1.class,
				new Intent(app, PutQuestionActivity1.class).putExtra("guid", "I2003")).setup().get();
		// The nickname field is prefilled from the nick_name pref written above.
		assertEquals("张三", text(screen, R.id.nickname));
		// With every field empty, this form reports the type first; the submits that follow show
		// the order is type, nickname, title, content.
		assertEquals("请选择问题类型", submit(screen));

		screen.findViewById(R.id.questiontype).performClick();
		// The type dialog is only usable once it carries messageList, so the wait checks for that
		// view and not just for a dialog.
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.messageList) != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ListView styles = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.messageList);
		assertEquals(4, styles.getCount());
		// Row 2 of the four types is 投诉; picking it writes the type into the field and closes the
		// dialog.
		styles.performItemClick(null, 2, 2);
		assertEquals("投诉", text(screen, R.id.questiontype));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		type(screen, R.id.nickname, "");
		assertEquals("请输入用户名", submit(screen));
		type(screen, R.id.nickname, "张三");
		assertEquals("请输入标题", submit(screen));
		// nanoTime makes the title unique, so the My Questions check at the end finds this
		// submission and not a same-titled one from earlier.
		String title = "提问" + System.nanoTime();
		type(screen, R.id.question_title, title);
		assertEquals("请输入内容", submit(screen));
		type(screen, R.id.question_content, "内容");
		submit(screen);
		StandIn.waitFor(screen::isFinishing);
		assertEquals("问题提交成功", ShadowToast.getTextOfLatestToast());

		// user_guid U1001 is still set, so My Questions loads the list directly, and it must
		// contain the new title.
		QuestionloginActivity mine = Robolectric.buildActivity(QuestionloginActivity.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.myuestionlist);
		StandIn.waitFor(() -> list.getVisibility() == View.VISIBLE && Lists.texts(list, R.id.item_title).contains(title));
	}

	@Test
	public void askWithLocalTypesChecksFieldsInItsOrder() throws Exception {
		ActivityController<PutQuestionActivity> controller = Robolectric.buildActivity(PutQuestionActivity.class,
				new Intent(app, PutQuestionActivity.class).putExtra("guid", "I2003")).setup();
		controller.windowFocusChanged(true);
		PutQuestionActivity screen = controller.get();
		// No nick_name is written in this test, so the nickname starts empty. This form checks
		// nickname, title, type, then content, unlike PutQuestionActivity1.
		assertEquals("昵称不能为空", submit(screen));
		type(screen, R.id.nickname, "市民");
		assertEquals("标题不能为空", submit(screen));
		type(screen, R.id.question_title, "提问" + System.nanoTime());
		assertEquals("请选择问题类型", submit(screen));

		screen.findViewById(R.id.question_type).performClick();
		// The type picker here is a PopupWindow rather than a dialog, so it is fetched from the
		// application shadow.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView types = (ListView) popup.getContentView().findViewById(R.id.user_list);
		// Builds row 1's view and clicks it, which runs a listener on the row view itself rather
		// than a list item click. The main looper is then idled so any posted work runs before the
		// text and popup state are checked.
		types.getAdapter().getView(1, null, types).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("建议", text(screen, R.id.question_type));
		assertFalse(popup.isShowing());

		assertEquals("内容不能为空", submit(screen));
		type(screen, R.id.question_content, "内容");
		submit(screen);
		StandIn.waitFor(screen::isFinishing);
		assertEquals("问题提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myQuestionsAskLoginThenListPageAndOpen() throws Exception {
		ActivityController<QuestionloginActivity> controller = Robolectric.buildActivity(QuestionloginActivity.class).setup();
		QuestionloginActivity screen = controller.get();
		final ListView list = (ListView) screen.findViewById(R.id.myuestionlist);
		// With no user_guid, the login panel shows and the list stays hidden.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_login).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		screen.findViewById(R.id.linlogin).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserLogin.class.getName(), next.getComponent().getClassName());
		assertEquals("finddeoart", next.getStringExtra("Mark"));

		PrefsUtil.putString(app, "user_guid", "U1001");
		// After user_guid is written, cycling the same activity to resume hides the panel and
		// loads the list, so the screen re-checks login when it resumes.
		controller.pause().stop().restart().resume();
		assertEquals(View.GONE, screen.findViewById(R.id.lin_login).getVisibility());
		StandIn.waitFor(() -> Lists.texts(list, R.id.item_title).contains("老旧小区改造"));
		// Tapping a row opens the detail screen, passing the room name and the answer as extras.
		Lists.tap(list, R.id.item_title, "老旧小区改造");
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyQuestionMessageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("市政府访谈间", next.getStringExtra("interviewroomname"));
		assertEquals("改造名单已在住建局网站公布，共涉及42个小区。", next.getStringExtra("responsecontent"));
	}

	@Test
	public void myQuestionsReturnToTheFirstFullPageAfterPaging() throws Exception {
		// 李四有3个问题,再提14个,共两页
		final AtomicInteger stored = new AtomicInteger();
		// Submits through WebServiceHelper directly instead of the form. The AtomicInteger gives
		// the anonymous callback an effectively final counter that the waitFor lambda can read.
		// Only "true" results are counted, so a failed submit makes the wait below time out.
		for (int i = 0; i < 14; i++) {
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("interviewId", "I2003");
			args.put("nickName", "李四");
			args.put("loginId", "U1002");
			args.put("title", "翻页" + i);
			args.put("content", "内容");
			WebServiceHelper.callWebService("http://questions.example/WebService/WebService.asmx", "AppSubmitQuestion",
					args, new WebServiceHelper.Callback() {
						@Override
						public void callback(String result) {
							if ("true".equals(result)) {
								stored.incrementAndGet();
							}
						}
					});
		}
		StandIn.waitFor(() -> stored.get() == 14);

		PrefsUtil.putString(app, "user_guid", "U1002");
		ActivityController<QuestionloginActivity> controller = Robolectric.buildActivity(QuestionloginActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.myuestionlist);
		// With 3 existing and 14 new questions there are 17; the first page holds 15, so 15 rows
		// show and hasMore is true.
		StandIn.waitFor(() -> Lists.texts(list, R.id.item_title).size() == 15);
		assertTrue(Lists.hasMore(list));
		// Refresh reloads page one, so the count stays 15 instead of growing to 30.
		Lists.refresh(list);
		assertEquals(15, Lists.texts(list, R.id.item_title).size());
		// Loading more brings in the remaining 2 (17 rows), after which hasMore is false.
		Lists.loadMore(list);
		StandIn.waitFor(() -> Lists.texts(list, R.id.item_title).size() > 15);
		assertFalse(Lists.hasMore(list));

		// Returning to the screen reloads from the first page: 15 rows and hasMore true again.
		controller.pause().stop().restart().resume();
		StandIn.waitFor(() -> Lists.texts(list, R.id.item_title).size() == 15);
		assertTrue(Lists.hasMore(list));
	}
}
