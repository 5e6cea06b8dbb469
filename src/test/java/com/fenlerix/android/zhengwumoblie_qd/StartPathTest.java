/*
 * Follows the launch path: the splash opens GuideActivity on first launch and
 * CordovaWebviewActivity on later launches, depending on the isFirstIn flag in the
 * first_pref_splash preferences. The first test pages through the guide's four slides, taps start
 * and checks that the flag is now false. The second writes the flag before launching, then checks
 * the main page's loading dialog and the asset URL its WebView loads.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerix.android.cordova.webview.CordovaWebviewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenlerix.mobile.governmentwebsite.R;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	/** runs the splash until it opens the next screen (its timer is a real background thread) */
	static Intent splashNext(SplashActivity splash) throws InterruptedException {
		// Runs up to 100 rounds, each advancing the main looper by 100 ms and then sleeping 50 ms
		// of real time so the background timer thread can post. That bounds the wait at about 5 s
		// of real time (10 s of looper time) before the AssertionError.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the splash opened nothing");
	}

	@Test
	public void firstLaunchShowsGuideThenMainPage() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = splashNext(splash);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll);
		assertEquals(4, pager.getAdapter().getCount());
		// The dot for the current page is disabled: dot 0 at the start, then dot 3 after moving to
		// the last page, with dot 0 enabled again.
		assertFalse(dots.getChildAt(0).isEnabled());
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dots.getChildAt(3).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());

		// The start button is found through the pager, on the last slide.
		pager.findViewById(R.id.start).performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(CordovaWebviewActivity.class.getName(), main.getComponent().getClassName());
		// The read defaults to true, so false here means the guide wrote the flag before opening
		// the main page.
		assertFalse(guide.getSharedPreferences("first_pref_splash", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
	}

	@Test
	public void laterLaunchOpensMainPage() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref_splash", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = splashNext(splash);
		assertEquals(CordovaWebviewActivity.class.getName(), next.getComponent().getClassName());

		CordovaWebviewActivity main = Robolectric.buildActivity(CordovaWebviewActivity.class, next).setup().get();
		assertTrue(main.dialog.isShowing());
		assertEquals("正在加载数据...",
				((TextView) main.dialog.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
		// The WebView is looked up by the id 100 rather than by a layout resource.
		WebView web = (WebView) main.findViewById(100);
		assertNotNull(web);
		assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
	}
}
