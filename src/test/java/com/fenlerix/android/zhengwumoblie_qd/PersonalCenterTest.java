package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.AppGlobals;
import com.fenlerix.android.utils.PrefsUtil;
import com.fenlerix.android.utils.SpUtils;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
	/**
	 * Endpoint of the message-notification web service that waitForServer queries directly.
	 */
	private static final String MESSAGES = "http://203.0.113.10/messageNotification/WebService/MessageWebService.asmx";

	/** zhangsan logged in on a phone with this device id; waits for the message switch to be read */
	private static PersonalCenter open(String deviceId, String headPic) throws Exception {
		StandIn.server();
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted first so that the screen can read the device id set on the
		// telephony shadow.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		PrefsUtil.putString(app, "user_guid", "U1001");
		PrefsUtil.putString(app, "nick_name", "张三");
		PrefsUtil.putString(app, "user_phone", "13800000001");
		PrefsUtil.putString(app, "user_email", "");
		PrefsUtil.putString(app, "user_headpic", headPic);
		PersonalCenter screen = Robolectric.buildActivity(PersonalCenter.class).setup().get();
		// The progress dialog closing marks the end of the initial read of the switch.
		StandIn.waitFor(() -> !ProgressDialogUtils.isShow());
		return screen;
	}

	/** waits until the server holds the device's messages on ("1") or off ("0") for zhangsan */
	private static void waitForServer(String deviceId, String type) throws Exception {
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("deviceID", deviceId);
		args.put("adGuid", "U1001");
		args.put("usercode", "appmessage");
		// Makes up to 20 queries, awaiting each reply before the next, and returns as soon as one
		// carries the wanted type.
		for (int i = 0; i < 20; i++) {
			// A one-element array lets the anonymous callback hand back its result. String.valueOf
			// turns a null result into "null", so the wait still ends and that reply simply fails
			// the check.
			final String[] reply = new String[1];
			WebServiceHelper.callWebService(MESSAGES, "GetDeviceInfoByDeviceID", args, new WebServiceHelper.Callback() {
				@Override
				public void callback(String result) {
					reply[0] = String.valueOf(result);
				}
			});
			StandIn.waitFor(() -> reply[0] != null);
			if (reply[0].contains("<attribute id=\"type\">" + type + "</attribute>")) {
				return;
			}
		}
		throw new AssertionError("the server never held type " + type);
	}

	private static String text(PersonalCenter a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUserReadsAndSendsTheMessageSwitchAndOpensEachEntry() throws Exception {
		// Builds a fresh device id for each run from the fixed prefix plus nanoTime modulo 10000,
		// a suffix of up to four digits. State left on the server by earlier runs therefore does
		// not show up.
		String device = "86000000000" + System.nanoTime() % 10000;
		PersonalCenter screen = open(device, "http://files.example/headpic/U1001.png");
		assertEquals("张三", text(screen, R.id.username));
		assertEquals("电话：13800000001", text(screen, R.id.userphone));
		assertEquals("信箱：未设置", text(screen, R.id.useremail));
		StandIn.waitFor(() -> ((ImageView) screen.findViewById(R.id.userPic)).getDrawable() != null);
		CheckBox messages = (CheckBox) screen.findViewById(R.id.checkboxmsg);
		assertFalse(messages.isChecked());

		messages.performClick();
		waitForServer(device, "1");
		// Reopening the screen for the same device must read the switch back from the server as
		// on.
		assertTrue(((CheckBox) open(device, "").findViewById(R.id.checkboxmsg)).isChecked());

		// Entries and screens are paired by index, and each tap's intent is taken before the next
		// tap.
		int[] entries = { R.id.linMyEmail, R.id.linMyQuestion, R.id.LinShouCang, R.id.LinOpinionFeedback, R.id.LinVersionInfo };
		Class<?>[] screens = { MyEmailActivity.class, MyQuestionActivity.class, MyFavoritesActivity.class,
				OpinionFeedbackActivity.class, VersionInfoActivity.class };
		for (int i = 0; i < entries.length; i++) {
			screen.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void clearCacheEmptiesTheCachedFoldersOnlyWhenConfirmed() throws Exception {
		// Plants one file in each of the web and Bitmap folders under this root so that their
		// deletion can be seen.
		String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GovernmentMobile/";
		File page = new File(root + "web/index.html");
		File picture = new File(root + "Bitmap/a.png");
		page.getParentFile().mkdirs();
		picture.getParentFile().mkdirs();
		page.createNewFile();
		picture.createNewFile();
		PersonalCenter screen = open("860000000000002", "");

		screen.findViewById(R.id.Linclean).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要清除文档缓存吗？", ((TextView) dialog.findViewById(R.id.dialogtip)).getText().toString());
		// Cancel only closes the dialog. Idling lets the dismissal run before the files are
		// checked as still present.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(page.exists() && picture.exists());

		screen.findViewById(R.id.Linclean).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.exists() || picture.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutTellsTheServerAndForgetsTheUser() throws Exception {
		String device = "86100000000" + System.nanoTime() % 10000;
		PersonalCenter screen = open(device, "");
		((CheckBox) screen.findViewById(R.id.checkboxmsg)).performClick();
		waitForServer(device, "1");

		// Clears the global device id before logging out. The final server check still needs the
		// switch for this device to go to 0.
		AppGlobals.deviceId = null;
		screen.findViewById(R.id.user_logout).performClick();
		assertTrue(screen.isFinishing());
		assertFalse(AppGlobals.loggedIn);
		assertEquals("", PrefsUtil.getString(screen, "user_guid", ""));
		assertEquals("", SpUtils.getString(screen, "nick_name", ""));
		waitForServer(device, "0");
	}
}
