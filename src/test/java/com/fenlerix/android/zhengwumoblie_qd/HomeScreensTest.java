/*
 * Tests the two home screens. Every button, tile and tab must start its screen, the login button
 * must follow the stored login state, and both screens must offer a new version and download it. A
 * missing network must give a warning and skip the version check, and pressing back twice must
 * leave, with MainActivity2 also clearing its cache folders. main1 grants the phone-state
 * permission and sets a running-task list with MainActivity1 on top before building that activity.
 * Started intents are popped from the shadow one at a time, so each check sees the intent of the
 * click just before it.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenlerix.android.utils.AppGlobals;
import com.fenlerix.android.utils.DownloadUpdate;
import com.fenlerix.android.utils.PrefsUtil;
import com.fenlerix.android.webview.FindDepartmentWebview;
import com.fenlerix.android.webview.MyWebView;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	private static ActivityController<MainActivity1> main1() throws Exception {
		StandIn.server();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity1.class);
		// The shadow ActivityManager will report one running task, with MainActivity1 on top.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		return Robolectric.buildActivity(MainActivity1.class).setup();
	}

	private static void assertOpens(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so repeated calls step through the
		// intents in the order they were started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	private static int picture(View button) {
		// Returns the drawable resource that the background was created from, so the login icon
		// can be compared by id.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void main1ButtonsOpenTheirScreensAndLoginFollowsTheLoginState() throws Exception {
		ActivityController<MainActivity1> controller = main1();
		MainActivity1 main = controller.get();
		Object[][] targets = { { main.newsButton, ChiefNewsActivity.class },
				{ main.onlineQaButton, NewPolitics.class }, { main.mailboxButton, GovermentEmail.class },
				{ main.govDocButton, DocumentFragmentActivity.class }, { main.deptDocButton, DocumentFragmentActivity.class },
				{ main.interactionButton, ZMGT_Activity.class }, { main.serviceButton, BSFW_Activity.class },
				{ main.infoQueryButton, MyWebView.class }, { main.infoDisclosureButton, InformationFragmentActivity.class } };
		for (Object[] target : targets) {
			((View) target[0]).performClick();
			assertOpens(main, (Class<?>) target[1]);
		}
		main.announcementButton.performClick();
		assertOpens(main, InformationFragmentActivity.class);
		// Both of these buttons open the same screen, and only the AppGlobals.currentTab value, 1
		// or 4, tells them apart.
		assertEquals(1, AppGlobals.currentTab);
		main.classifyButton.performClick();
		assertOpens(main, InformationFragmentActivity.class);
		assertEquals(4, AppGlobals.currentTab);

		assertEquals(R.drawable.ico_login, picture(main.loginButton));
		main.loginButton.performClick();
		assertOpens(main, UserLogin.class);
		PrefsUtil.putString(main, "user_guid", "U1001");
		// Pausing and resuming makes the screen read the login state again after the guid was
		// stored.
		controller.pause().resume();
		assertEquals(R.drawable.button_mylogin, picture(main.loginButton));
		main.loginButton.performClick();
		assertOpens(main, PersonalCenter.class);
	}

	@Test
	public void main1OffersTheNewVersionAndDownloadsItWithNotificationProgress() throws Exception {
		MainActivity1 main = main1().get();
		// The update dialog appears only after the version check, hence the wait.
		StandIn.waitFor(() -> main.updateDialog.isShowing());
		((AlertDialog) main.updateDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// The array lets the lambda store the intent it finds so that the intent can be checked
		// after the wait.
		StandIn.waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// 614400 bytes is 600 KiB, the size the test expects of the downloaded file.
		assertEquals(614400, DownloadUpdate.getApkFile("示例应用.apk").length());
		assertEquals("示例应用.apk正在下载...", main.downloadNotification.tickerText.toString());
		// Inflating the notification's RemoteViews shows the progress text it last received.
		View shown = main.downloadNotification.contentView.apply(main, null);
		assertEquals("100%", ((TextView) shown.findViewById(R.id.down_rate)).getText().toString());
	}

	@Test
	public void main1WithoutNetworkWarnsAndChecksNoVersion() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		MainActivity1 main = main1().get();
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		// In this case no update dialog is ever created.
		assertNull(main.updateDialog);
	}

	@Test
	public void main1BackTwiceLeaves() throws Exception {
		StandIn.backTwice(main1().get());
	}

	@Test
	public void main2TabsAndTilesOpenTheirScreensOnRelease() throws Exception {
		StandIn.server();
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		Object[][] tiles = { { R.id.governmentEmail, GovermentEmail.class }, { R.id.networkPolitics, NewPolitics.class },
				{ R.id.noticePublicity, InformationFragmentActivity.class }, { R.id.chiefNews, ChiefNewsActivity.class },
				{ R.id.informationDisclosure, InformationFragmentActivity.class },
				{ R.id.lawGuide, InformationFragmentActivity.class }, { R.id.convenienceServices, BSFW_Activity.class },
				{ R.id.finddepartment, FindDepartmentWebview.class } };
		for (Object[] tile : tiles) {
			View view = main.findViewById((Integer) tile[0]);
			long now = SystemClock.uptimeMillis();
			// The tiles react to touch, not click: a down alone starts nothing, and the up starts
			// the screen.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertNull(shadowOf(main).getNextStartedActivity());
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
			assertOpens(main, (Class<?>) tile[1]);
		}
		Object[][] tabs = { { R.id.linGongkai, InformationFragmentActivity.class }, { R.id.linGoutong, ZMGT_Activity.class },
				{ R.id.linBanshi, BSFW_Activity.class }, { R.id.linWode, UserLogin.class }, { R.id.messageSreach, MyWebView.class } };
		for (Object[] tab : tabs) {
			main.findViewById((Integer) tab[0]).performClick();
			assertOpens(main, (Class<?>) tab[1]);
		}
	}

	@Test
	public void main2OffersTheNewVersionAndDownloadsItWithProgress() throws Exception {
		StandIn.server();
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		StandIn.waitFor(() -> main.versionDialog != null && main.versionDialog.isShowing());
		((AlertDialog) main.versionDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the posted progress updates, so the status text shows a percentage while the
		// download is under way.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.statusText.getText().toString().endsWith("%"));
		StandIn.waitFor(() -> !main.downloadDialog.isShowing());
		assertEquals(614400, DownloadUpdate.getApkFile("示例应用.apk").length());
	}

	@Test
	public void main2BackTwiceClearsTheCacheAndLeaves() throws Exception {
		StandIn.server();
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		// A file is placed in each of the two cache folders under external storage before the
		// screen is left.
		File web = new File(Environment.getExternalStorageDirectory(), "GovernmentMobile/web/page.html");
		File bitmap = new File(Environment.getExternalStorageDirectory(), "GovernmentMobile/Bitmap/a.png");
		for (File f : new File[] { web, bitmap }) {
			f.getParentFile().mkdirs();
			assertTrue(f.createNewFile());
		}
		StandIn.backTwice(main);
		assertFalse(web.exists());
		assertFalse(bitmap.exists());
	}
}
