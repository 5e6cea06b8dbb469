/*
 * Robolectric tests that call the Cordova plugins MyPlugin and SugvotePlugin through the host
 * activity's PluginManager, the way a page's exec does. They check the screen each method starts
 * and the extras it passes. They also check the department values stored in Constants and
 * AppGlobals, the result sent back to the page, and that a second call inside
 * UnDoubleClick.INTERVAL is refused. exec waits out that interval before each call. @Before resets
 * UnDoubleClick's static last click and @After clears the department statics, because both keep
 * their values from one test to the next.
 */
package com.fenlerix.cordova.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.webkit.WebView;

import com.fenlerix.android.cordova.webview.CordovaWebviewActivity;
import com.fenlerix.android.cordova.webview.ZhengJiCordovaActivity;
import com.fenlerix.android.utils.AppGlobals;
import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.utils.PrefsUtil;
import com.fenlerix.android.utils.UnDoubleClick;
import com.fenlerix.android.webview.FindDepartmentWebview;
import com.fenlerix.android.webview.LoadCordovaUrl;
import com.fenlerix.android.webview.MyWebView;
import com.fenlerix.android.webview.MyWebView1;
import com.fenlerix.android.zhengwumoblie_qd.GovermentEmail;
import com.fenlerix.android.zhengwumoblie_qd.NewPolitics;
import com.fenlerix.android.zhengwumoblie_qd.PersonalCenter;
import com.fenlerix.android.zhengwumoblie_qd.QuestionAndAnswerActivity;
import com.fenlerix.android.zhengwumoblie_qd.UserLogin;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

	/** the department the calls chose stays in the app's statics: the next tests start without it */
	@After
	public void noDepartment() {
		Constants.TabDeptID = "";
		Constants.TabCurTitle = "";
		AppGlobals.roomId = null;
	}

	/** the app's clock starts again with each test, UnDoubleClick's last click does not */
	@Before
	public void noLastClick() {
		// With lastClickTime at -INTERVAL, a call at clock time 0 already comes INTERVAL after the
		// last click.
		ReflectionHelpers.setStaticField(UnDoubleClick.class, "lastClickTime", -UnDoubleClick.INTERVAL);
	}

	private static PluginManager plugins(Activity host) {
		// The plugin manager is reached through the activity's appView field, read by reflection.
		return ((CordovaWebView) ReflectionHelpers.getField(host, "appView")).getPluginManager();
	}

	/** the page's exec, after UnDoubleClick's interval; returns the screen it opened */
	private static Intent exec(Activity host, String service, String args) {
		// Moves the clock past the interval since the last call, so this call is not taken as a
		// double click.
		SystemClock.sleep(UnDoubleClick.INTERVAL);
		// The args are wrapped in brackets to form the JSON array the plugin reads, with action
		// "call" and callback id "cb".
		plugins(host).exec(service, "call", "cb", "[" + args + "]");
		return shadowOf(host).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void mainPageLoadsAndLoadfinishClosesTheDialogAndChecksTheVersion() throws Exception {
		// Makes the server the proxy, so the version check the page triggers gets a reply.
		StandIn.server();
		CordovaWebviewActivity main = Robolectric.buildActivity(CordovaWebviewActivity.class).setup().get();
		assertEquals("file:///android_asset/www/index.html", shadowOf((WebView) main.findViewById(100)).getLastLoadedUrl());
		// The dialog stays up while the page loads, until the page's loadfinish call closes it.
		assertTrue(main.dialog.isShowing());
		exec(main, "MyPlugin", "{method:'loadfinish'}");
		assertFalse(main.dialog.isShowing());
		// The version check answers on another thread and ends in an alert dialog, so the test
		// polls for it.
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void mainPageMethodsOpenTheirScreens() {
		CordovaWebviewActivity main = Robolectric.buildActivity(CordovaWebviewActivity.class).setup().get();
		Intent link = exec(main, "MyPlugin", "{method:'getlinkurl', linkurl:'http://gov.example/v.html', guid:'V1', title:'调查'}");
		assertOpens(LoadCordovaUrl.class, link);
		assertEquals("http://gov.example/v.html", link.getStringExtra("linkurl"));
		// writeletter opens its screen on item "0", and mywebviewload passes subTitle on as XT.
		assertEquals("0", exec(main, "MyPlugin", "{method:'writeletter'}").getStringExtra("CurrentItem"));
		assertEquals("副标题", exec(main, "MyPlugin", "{method:'mywebviewload', url:'u', title:'t', subTitle:'副标题'}").getStringExtra("XT"));
		assertOpens(FindDepartmentWebview.class, exec(main, "MyPlugin", "{method:'dataUp'}"));
		assertOpens(NewPolitics.class, exec(main, "MyPlugin", "{method:'GotoParticipateGov'}"));
		Intent qa = exec(main, "MyPlugin", "{method:'QuestionAndAnswerActivity', guid:'I2004', guestDescribe:'赵磊', title:'t', status:'问题征集中', ListInfoKey:'k'}");
		assertOpens(QuestionAndAnswerActivity.class, qa);
		assertEquals("I2004", qa.getStringExtra("guid"));
		assertOpens(ZhengJiCordovaActivity.class, exec(main, "MyPlugin", "{method:'GoToZhengjiDiaoCha'}"));
		// login opens UserLogin while no user_guid is stored, and PersonalCenter once one is.
		assertOpens(UserLogin.class, exec(main, "MyPlugin", "{method:'login'}"));
		PrefsUtil.putString(main, "user_guid", "U1001");
		assertOpens(PersonalCenter.class, exec(main, "MyPlugin", "{method:'login'}"));

		// departmentzfxx opens GovermentEmail on item "1" and stores the department guid in
		// Constants.TabDeptID. departmentzxwz stores the name in TabCurTitle as well.
		Intent mail = exec(main, "MyPlugin", "{method:'departmentzfxx', departmentName:'市公安局', departmentGuid:'D11'}");
		assertOpens(GovermentEmail.class, mail);
		assertEquals("1", mail.getStringExtra("CurrentItem"));
		assertEquals("D11", Constants.TabDeptID);
		Intent politics = exec(main, "MyPlugin", "{method:'departmentzxwz', departmentName:'公安访谈间', departmentGuid:'R03'}");
		assertOpens(NewPolitics.class, politics);
		assertEquals("公安访谈间", Constants.TabCurTitle);
		assertEquals("R03", Constants.TabDeptID);

		// a second call inside UnDoubleClick's interval does nothing
		plugins(main).exec("MyPlugin", "call", "cb", "[{method:'dataUp'}]");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void userInfoShareExitAndMissingKeys() throws Exception {
		CordovaWebviewActivity main = Robolectric.buildActivity(CordovaWebviewActivity.class).setup().get();
		PrefsUtil.putString(main, "user_guid", "U1001");
		final List<PluginResult> results = new ArrayList<PluginResult>();
		// A CallbackContext with no web view whose results go into the list instead of a page.
		CallbackContext page = new CallbackContext("cb", null) {
			@Override
			public void sendPluginResult(PluginResult result) {
				results.add(result);
			}
		};
		// execute is called directly here, so the interval is waited out by hand.
		SystemClock.sleep(UnDoubleClick.INTERVAL);
		MyPlugin plugin = (MyPlugin) plugins(main).getPlugin("MyPlugin");
		assertTrue(plugin.execute("call", new JSONArray("[{method:'getuserinfo'}]"), page));
		// getuserinfo answers with the stored user_guid.
		assertEquals("U1001", results.get(0).getStrMessage());

		Intent share = exec(main, "MyPlugin", "{method:'appshare', url:'http://gov.example/', title:'示例'}");
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// appshare wraps a send intent in a chooser, and its text is the title, a newline, then
		// the URL.
		assertEquals("示例\nhttp://gov.example/", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		exec(main, "MyPlugin", "{method:'exitapp'}");
		// The first exitapp only shows the toast.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The second exitapp, sent right away, starts the home screen and calls System.exit, which
		// withoutExit stops.
		StandIn.withoutExit(() -> plugins(main).exec("MyPlugin", "call", "cb", "[{method:'exitapp'}]"));
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		SystemClock.sleep(UnDoubleClick.INTERVAL);
		// getlinkurl without a linkurl returns false and starts no screen.
		assertFalse(plugin.execute("call", new JSONArray("[{method:'getlinkurl', title:'no link'}]"), page));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void sugvotePluginWorksFromALinkedPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadCordovaUrl.class)
				.putExtra("linkurl", "http://gov.example/vote.html").putExtra("guid", "V1").putExtra("title", "调查");
		// LoadCordovaUrl is opened with a link, guid and title, and its page has SugvotePlugin.
		LoadCordovaUrl page = Robolectric.buildActivity(LoadCordovaUrl.class, intent).setup().get();
		assertOpens(MyWebView.class, exec(page, "SugvotePlugin", "{method:'banshizhinan'}"));
		assertOpens(FindDepartmentWebview.class, exec(page, "SugvotePlugin", "{method:'dataUp'}"));
		assertOpens(NewPolitics.class, exec(page, "SugvotePlugin", "{method:'GotoParticipateGov'}"));
		assertOpens(GovermentEmail.class, exec(page, "SugvotePlugin", "{method:'writeletter'}"));
		SugvotePlugin plugin = (SugvotePlugin) plugins(page).getPlugin("SugvotePlugin");
		// An unknown method returns false, even with no callback context.
		assertFalse(plugin.execute("call", new JSONArray("[{method:'nothing'}]"), null));
	}
}
