/*
 * Robolectric tests of WirteLetterActivity, opened with a DutyPerson and a Mark extra. They check
 * the login prompt, the order in which submit checks the fields, and a full send. In the full send
 * a type is picked from a popup list and a photo is attached through the picker. The letter is
 * then sent, and it must later appear in GovermentEmail's list, which the StandInServer serves.
 * The helpers open, set, photo and attach drive the screen, and attach hands the result back to
 * the request the screen started.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlerix.android.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WirteLetterActivityTest {

	/**
	 * Runs before every test, so each screen a test opens starts with the phone-state permission
	 * granted and external storage mounted.
	 */
	@Before
	public void phoneAndCard() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static WirteLetterActivity open(String mark) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WirteLetterActivity.class)
				.putExtra("DutyPerson", "市公安局").putExtra("Mark", mark);
		// setup() takes the activity through create, start and resume; the window is then given
		// focus as well.
		ActivityController<WirteLetterActivity> controller = Robolectric.buildActivity(WirteLetterActivity.class, intent).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	private static void set(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** takes a photo through the control that starts the camera, as the camera would return it */
	static void photo(Activity screen, View camera, Bitmap bitmap) {
		// Row 0 is the camera, and the camera hands its bitmap back in the "data" extra.
		attach(screen, camera, 0, new Intent().putExtra("data", bitmap));
	}

	/** starts the picker's row (0 camera, 1 gallery) through the control, and that app returns this result */
	static void attach(Activity screen, View control, int row, Intent result) {
		control.performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// When the control starts the other app itself, no picker is showing and its click alone
		// made the request.
		if (picker != null && picker.isShowing()) {
			((ViewGroup) picker.getContentView()).getChildAt(row).performClick();
		}
		// The request is taken off the started-for-result queue and answered with RESULT_OK, so
		// the screen's result handler gets the given intent under that request's code.
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
	}

	@Test
	public void loginPromptOffersLoginAnonymousWritingAndClose() {
		// No user_guid is stored yet, so the "wirteletter" mark opens the screen with loginDialog
		// showing.
		WirteLetterActivity screen = open("wirteletter");
		assertEquals("市公安局", ((TextView) screen.findViewById(R.id.bar_title)).getText().toString());
		Dialog prompt = screen.loginDialog;
		prompt.findViewById(R.id.dialog_login).performClick();
		assertEquals(UserLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Anonymous writing closes the prompt but leaves the screen open.
		prompt.findViewById(R.id.anonymous).performClick();
		assertFalse(prompt.isShowing());
		assertFalse(screen.isFinishing());

		// A second screen is needed because the first one's prompt has already been dismissed.
		WirteLetterActivity closed = open("wirteletter");
		closed.loginDialog.findViewById(R.id.close_dialog).performClick();
		assertTrue(closed.isFinishing());
	}

	@Test
	public void fieldsAreCheckedInOrderAndAComplaintNeedsAMobileNumber() {
		WirteLetterActivity screen = open("");
		View submit = screen.findViewById(R.id.button_putquestion);
		// Each row holds a field id as text (empty for none), the text typed into it, and the
		// toast expected after submit. Typed fields stay filled, so each toast names the next
		// field still missing. Once the type is 投诉 a mobile number is required, and the 7-digit
		// 1380000 is refused.
		String[][] steps = { { "", "", "标题不能为空" }, { "" + R.id.email_title, "标题", "内容不能为空" },
				{ "" + R.id.email_contents, "内容", "用户名不能为空" }, { "" + R.id.emailuser, "王五", "请选择类型" },
				{ "" + R.id.edit_type, "投诉", "请填写手机号" }, { "" + R.id.phonenumber, "1380000", "请填写正确手机号" } };
		for (String[] step : steps) {
			if (!step[0].isEmpty()) {
				set(screen, Integer.parseInt(step[0]), step[1]);
			}
			submit.performClick();
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void letterWithATypeAndAPhotoIsSentAndListed() throws Exception {
		// Stored user details make the screen skip the prompt (loginDialog stays null) and prefill
		// the user name.
		StandInServer server = GovermentEmailTest.serverWithLetters(0);
		try {
			PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "U1002");
			PrefsUtil.putString(RuntimeEnvironment.getApplication(), "nick_name", "李四");
			WirteLetterActivity screen = open("wirteletter");
			assertEquals(null, screen.loginDialog);
			assertEquals("李四", ((EditText) screen.findViewById(R.id.emailuser)).getText().toString());

			screen.findViewById(R.id.edit_type).performClick();
			PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView list = (ListView) types.getContentView().findViewById(R.id.user_list);
			// The type popup lists four types; clicking row 1's view picks the second one and
			// closes the popup.
			assertEquals(4, list.getAdapter().getCount());
			list.getAdapter().getView(1, null, list).performClick();
			// Lets the work posted by the click run before the field is read.
			GovermentEmailTest.idle();
			assertEquals("建议", ((EditText) screen.findViewById(R.id.edit_type)).getText().toString());
			assertFalse(types.isShowing());

			photo(screen, screen.findViewById(R.id.xfujian), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
			ListView attachments = (ListView) screen.findViewById(R.id.addfujian);
			assertEquals(1, attachments.getAdapter().getCount());
			GovermentEmailTest.idle();
			assertTrue(GovermentEmailTest.rows(attachments, 0).get(0).endsWith(".jpg"));

			set(screen, R.id.email_title, "信件测试：路灯不亮");
			set(screen, R.id.email_contents, "新华路的路灯坏了一周。");
			System.setProperty("http.proxyPort", "9"); // the letter goes over TLS: plain HTTP reaches nothing
			screen.findViewById(R.id.button_putquestion).performClick();
			// waitFor idles the main looper and polls up to 200 times, because the reply comes
			// back on a background thread.
			StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogtip) != null);
			String tip = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogtip)).getText().toString();
			// The tip carries an eight-character query code drawn from A-Z and 2-9.
			assertTrue(tip, tip.matches("请牢记查询码：[A-Z2-9]{8}"));
			// The server is made the proxy again so that GovermentEmail's list request reaches it.
			StandInServer.useAsProxy(server);

			// CurrentItem "2" opens the tab whose list is R.id.myemail.
			Intent mine = new Intent(RuntimeEnvironment.getApplication(), GovermentEmail.class).putExtra("CurrentItem", "2");
			ListView letters = (ListView) Robolectric.buildActivity(GovermentEmail.class, mine).setup().get().findViewById(R.id.myemail);
			StandIn.waitFor(() -> GovermentEmailTest.rows(letters, R.id.item_title).contains("信件测试：路灯不亮"));
		} finally {
			// Stops this test's server, and StandIn.server() points the proxy back at the shared
			// server for the tests that follow.
			server.stop();
			StandIn.server();
		}
	}
}
