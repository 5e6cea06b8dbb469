/*
 * Drives the app's menu, tab and share screens through Robolectric and checks what each shows and
 * which screen or intent each tap starts. open() builds a screen from alternating key/value
 * extras, assertRowsOpen pairs list rows with expected activities by index, and tabs() and page()
 * read a tabbed screen's titles and the URL its current WebView last loaded.
 * getNextStartedActivity hands back started intents one at a time in start order, so taps and
 * checks must alternate.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerix.android.cordova.webview.CordovaWebviewActivity;
import com.fenlerix.android.utils.AppGlobals;
import com.fenlerix.android.webview.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenlerix.mobile.governmentwebsite.R;

@RunWith(RobolectricTestRunner.class)
public class MenusAndTabsTest {

	/**
	 * Extras come as key, value, key, value, and an odd count makes extras[i + 1] run past the end
	 * and throw. setup() takes the activity through create, start and resume so its views can be
	 * queried.
	 */
	private static <T extends Activity> T open(Class<T> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** taps each row and checks the screen it opens */
	private static void assertRowsOpen(Activity menu, Class<?>... screens) {
		// The row count must equal the number of expected screens, and row i must start
		// screens[i]. Each tap is checked before the next one, so every started intent is consumed
		// in order.
		ListView list = (ListView) menu.findViewById(R.id.listview);
		assertEquals(screens.length, list.getCount());
		for (int i = 0; i < screens.length; i++) {
			shadowOf(list).performItemClick(i);
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void zmgtMenusOpenTheirRowsUnderTheCallersTitleThenBackAndHome() {
		// The bar shows whatever title arrives in WEBTITLE, so the same menu class can sit under
		// either caller's heading.
		ZMGT_Activity qd = open(ZMGT_Activity.class, "WEBTITLE", "政民互动");
		assertEquals("政民互动", text(qd, R.id.bar_title));
		assertEquals("群众信箱", ((TextView) ((ListView) qd.findViewById(R.id.listview)).getChildAt(0)
				.findViewById(R.id.title1)).getText().toString());
		assertRowsOpen(qd, GovermentEmailActivitiy.class, FirstAcitivity.class, FirstAcitivity.class);

		com.fenlerix.android.zhengwumoblie.ZMGT_Activity zw = open(com.fenlerix.android.zhengwumoblie.ZMGT_Activity.class,
				"WEBTITLE", "政民沟通");
		assertEquals("政民沟通", text(zw, R.id.bar_title));
		assertEquals("网络问政", ((TextView) ((ListView) zw.findViewById(R.id.listview)).getChildAt(1)
				.findViewById(R.id.title1)).getText().toString());
		assertRowsOpen(zw, GovermentEmail.class, NewPolitics.class, MyWebView.class, CordovaWebviewActivity.class);

		zw.findViewById(R.id.linback).performClick();
		assertTrue(zw.isFinishing());
		// Opened only so the home tap below can be seen to finish a screen other than the one
		// tapped.
		BSFW_Activity other = open(BSFW_Activity.class, "WEBTITLE", "办事服务");
		qd.findViewById(R.id.lin_home).performClick();
		assertTrue(qd.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void serviceMenuRowOpensItsPage() {
		BSFW_Activity menu = open(BSFW_Activity.class, "WEBTITLE", "办事服务");
		assertEquals("办事服务", text(menu, R.id.bar_title));
		// Each bsfw entry holds a title and a URL joined by '|'. The pattern is a character class
		// because a bare | means alternation in a regex. For an entry "T|U", row[0] is "T" and
		// row[1] is "U", and these must come back as the page's WEBTITLE and WEBURL extras.
		String[] row = menu.getResources().getStringArray(R.array.bsfw)[1].split("[|]");
		ListView list = (ListView) menu.findViewById(R.id.listview);
		assertEquals(menu.getResources().getStringArray(R.array.bsfw).length, list.getCount());
		assertEquals(row[0], ((TextView) list.getChildAt(1).findViewById(R.id.title1)).getText().toString());
		shadowOf(list).performItemClick(1);
		Intent page = shadowOf(menu).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
		assertEquals(row[0], page.getStringExtra("WEBTITLE"));
		assertEquals(row[1], page.getStringExtra("WEBURL"));
	}

	/** the tab titles, and the page the tab's WebView loads */
	private static String tabs(Activity screen) {
		// Assumes the tab titles sit two levels inside mainTabControl's first child and that each
		// child of that bar is a TextView. Titles are joined by single spaces and trim drops the
		// last one, so three tabs give "A B C".
		ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.mainTabControl)).getChildAt(0)).getChildAt(0);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < bar.getChildCount(); i++) {
			titles.append(((TextView) bar.getChildAt(i)).getText()).append(' ');
		}
		return titles.toString().trim();
	}

	private static String page(Activity screen) {
		// Runs queued main-thread work first, so a page just chosen with setCurrentItem has its
		// fragment view and URL load in place before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.tab_page_control_pager);
		WebView web = (WebView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void informationTabsShowTheirListTypesPagesThenBackAndHome() {
		// The information screen starts on the tab this static names, and choosing a page writes
		// the index back, as the later check for 4 shows.
		AppGlobals.currentTab = 2;
		InformationFragmentActivity info = open(InformationFragmentActivity.class);
		assertEquals("公开指南 公告公示 政策法规 人事信息 主题分类 公开年报", tabs(info));
		assertEquals("http://portal.example/xxgk/list.html?type=3", page(info));
		((ViewPager) info.findViewById(R.id.tab_page_control_pager)).setCurrentItem(4);
		assertEquals("http://portal.example/xxgk/sort.html", page(info));
		assertEquals(4, AppGlobals.currentTab);

		ChiefNewsActivity news = open(ChiefNewsActivity.class);
		assertEquals("政务要闻 部门动态 区县动态", tabs(news));
		assertEquals("http://portal.example/zwxw/list.html?type=0", page(news));
		DocumentFragmentActivity docs = open(DocumentFragmentActivity.class);
		assertEquals("政府公文 部门公文", tabs(docs));
		((ViewPager) docs.findViewById(R.id.tab_page_control_pager)).setCurrentItem(1);
		assertEquals("http://portal.example/zxgw/list.html?type=1", page(docs));

		news.findViewById(R.id.linback).performClick();
		assertTrue(news.isFinishing());
		info.findViewById(R.id.linback).performClick();
		assertTrue(info.isFinishing());
		docs.findViewById(R.id.bar_home).performClick();
		assertTrue(docs.isFinishing());
	}

	@Test
	public void shareTextCountsWhileTypingAndSendsIt() {
		SharedSina share = open(SharedSina.class, "doccontent", "市政府召开常务会议", "url", "http://portal.example/n1.html",
				"title", "常务会议");
		// The counter shows the body's length in characters. The nine-character extra gives 9, and
		// appending one full stop makes 10.
		assertEquals("9", text(share, R.id.contentnum));
		((EditText) share.findViewById(R.id.shareContent)).append("。");
		assertEquals("10", text(share, R.id.contentnum));

		share.findViewById(R.id.shareSend).performClick();
		// The send tap starts a chooser, and the ACTION_SEND intent rides inside it as
		// EXTRA_INTENT. Its text is the edited body, a newline, then the url extra; the title
		// extra is not part of it.
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("市政府召开常务会议。\nhttp://portal.example/n1.html", send.getStringExtra(Intent.EXTRA_TEXT));
		share.findViewById(R.id.back).performClick();
		assertTrue(share.isFinishing());
	}
}
