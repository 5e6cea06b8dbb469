/*
 * Opens the web page screens with string extras and checks three things: the title shown, the URL
 * handed to the WebView, and that web_back finishes the screen. MyWebView and
 * FindDepartmentWebview read WEBURL and WEBTITLE. MyWebView1 also shows XT as a visible subtitle.
 * LoadCordovaUrl is a CordovaWebviewActivity that reads linkurl and title and loads into the
 * WebView with id 100.
 */
package com.fenlerix.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlerix.android.cordova.webview.CordovaWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenlerix.mobile.governmentwebsite.R;

@RunWith(RobolectricTestRunner.class)
public class WebPageScreensTest {

	private static <T extends Activity> T open(Class<T> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras come in key, value pairs; an odd count makes extras[i + 1] throw
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup runs create through resume, so the title and WebView are filled in before the
		// assertions.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertBackCloses(Activity a) {
		a.findViewById(R.id.web_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void webPagesShowTitleLoadUrlAndGoBack() {
		MyWebView web = open(MyWebView.class, "WEBURL", "http://wx.example/a.html", "WEBTITLE", "三民活动");
		assertEquals("三民活动", text(web, R.id.web_title));
		assertEquals("http://wx.example/a.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertBackCloses(web);

		FindDepartmentWebview data = open(FindDepartmentWebview.class, "WEBURL", "http://data.example/", "WEBTITLE", "数据开放");
		assertEquals("数据开放", text(data, R.id.web_title));
		assertEquals("http://data.example/", shadowOf((WebView) data.findViewById(R.id.webview)).getLastLoadedUrl());

		MyWebView1 sub = open(MyWebView1.class, "WEBURL", "http://gov.example/x", "WEBTITLE", "信息公开", "XT", "部门");
		assertEquals("部门", text(sub, R.id.web_subtitle));
		assertEquals(View.VISIBLE, sub.findViewById(R.id.web_subtitle).getVisibility());
		assertBackCloses(sub);
	}

	@Test
	public void linkedPageIsACordovaHost() {
		LoadCordovaUrl page = open(LoadCordovaUrl.class, "linkurl", "http://gov.example/vote.html", "guid", "g1", "title", "调查");
		assertTrue(page instanceof CordovaWebviewActivity);
		assertEquals("调查", text(page, R.id.web_title));
		assertEquals("http://gov.example/vote.html", shadowOf((WebView) page.findViewById(100)).getLastLoadedUrl());
		assertBackCloses(page);
	}
}
