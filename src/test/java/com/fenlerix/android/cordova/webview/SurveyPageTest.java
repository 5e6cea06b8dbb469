/*
 * Exercises ZhengJiCordovaActivity. Its WebView, id 100, loads the SugVote index page from the
 * assets, and the JavaScriptObj interface registered on it is called directly. The test checks
 * what GetUserInfomation returns and which screen each navigation method starts, along with the
 * statics some of them set. call spaces the bridge calls by UnDoubleClick.INTERVAL, runs the
 * looper and takes the intent that was started.
 */
package com.fenlerix.android.cordova.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.fenlerix.android.utils.AppGlobals;
import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.utils.PrefsUtil;
import com.fenlerix.android.utils.UnDoubleClick;
import com.fenlerix.android.webview.FindDepartmentWebview;
import com.fenlerix.android.webview.MyWebView;
import com.fenlerix.android.zhengwumoblie_qd.GovermentEmail;
import com.fenlerix.android.zhengwumoblie_qd.NewPolitics;
import com.fenlerix.android.zhengwumoblie_qd.UserLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SurveyPageTest {

	/** the department the calls chose stays in the app's statics: the next tests start without it */
	@After
	public void noDepartment() {
		Constants.TabDeptID = "";
		Constants.TabCurTitle = "";
		AppGlobals.roomId = null;
	}

	/** the page's call of a bridge method, after UnDoubleClick's interval; returns the screen it opened */
	private static Intent call(ZhengJiCordovaActivity survey, Runnable method) {
		SystemClock.sleep(UnDoubleClick.INTERVAL);
		method.run();
		// Runs the posted UI work, so the intent is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes the intent, so each call sees only the screen it started
		// itself.
		return shadowOf(survey).getNextStartedActivity();
	}

	@Test
	public void surveyPageAndItsBridge() {
		// Setting lastClickTime to minus INTERVAL puts the first call at least INTERVAL past it,
		// even on a clock near zero.
		ReflectionHelpers.setStaticField(UnDoubleClick.class, "lastClickTime", -UnDoubleClick.INTERVAL);
		ZhengJiCordovaActivity survey = Robolectric.buildActivity(ZhengJiCordovaActivity.class).setup().get();
		WebView web = (WebView) survey.findViewById(100);
		assertEquals("file:///android_asset/www/SugVote/Index.html", shadowOf(web).getLastLoadedUrl());
		ZhengJiCordovaActivity.JavaScriptObj bridge = (ZhengJiCordovaActivity.JavaScriptObj) shadowOf(web)
				.getJavascriptInterface("JavaScriptObj");

		PrefsUtil.putString(survey, "user_guid", "U1001");
		// GetUserInfomation is called outside call, so the interval is waited for here; it returns
		// the user_guid just saved.
		SystemClock.sleep(UnDoubleClick.INTERVAL);
		assertEquals("U1001", bridge.GetUserInfomation());
		// The intent from GoToLogin carries Mark "finddeoart". Its component, checked further
		// down, is UserLogin.
		assertEquals("finddeoart", call(survey, bridge::GoToLogin).getStringExtra("Mark"));
		// GoNewPolitics opens NewPolitics and keeps the id in Constants.TabDeptID.
		// GoGovermentEmail opens GovermentEmail and keeps the title in TabCurTitle.
		Intent politics = call(survey, () -> bridge.GoNewPolitics("公安访谈间", "R03"));
		assertEquals(NewPolitics.class.getName(), politics.getComponent().getClassName());
		assertEquals("R03", Constants.TabDeptID);
		Intent mail = call(survey, () -> bridge.GoGovermentEmail("市公安局", "D11"));
		assertEquals(GovermentEmail.class.getName(), mail.getComponent().getClassName());
		assertEquals("市公安局", Constants.TabCurTitle);
		// GoLoadUrl picks the screen by the title it is given: 信息公开 opens MyWebView and 部门介绍 opens
		// FindDepartmentWebview.
		assertEquals(MyWebView.class.getName(),
				call(survey, () -> bridge.GoLoadUrl("http://gov.example/x", "信息公开")).getComponent().getClassName());
		assertEquals(FindDepartmentWebview.class.getName(),
				call(survey, () -> bridge.GoLoadUrl("http://gov.example/d", "部门介绍")).getComponent().getClassName());
		assertEquals(UserLogin.class.getName(), call(survey, bridge::GoToLogin).getComponent().getClassName());
		call(survey, bridge::GoBack);
		assertTrue(survey.isFinishing());

		// A fresh activity is needed because the first one is already finishing after GoBack.
		ZhengJiCordovaActivity home = Robolectric.buildActivity(ZhengJiCordovaActivity.class).setup().get();
		call(home, ((ZhengJiCordovaActivity.JavaScriptObj) shadowOf((WebView) home.findViewById(100))
				.getJavascriptInterface("JavaScriptObj"))::GoHome);
		assertTrue(home.isFinishing());

		StandIn.backTwice(Robolectric.buildActivity(ZhengJiCordovaActivity.class).setup().get());
	}
}
