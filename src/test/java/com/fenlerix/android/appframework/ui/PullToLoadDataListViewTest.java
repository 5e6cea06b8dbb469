/*
 * Drives a PullToLoadDataListView inside a Robolectric activity with synthetic touch events and
 * counts what its listeners receive. showList fills it with three rows and routes item clicks,
 * bottom loads and drop-downs into the clicked, bottoms and dropDowns fields. rowY turns a row's
 * text into a screen y, and drag and tapRow send events at such coordinates. idle advances the
 * main looper so posted UI work runs before each assertion. The tests cover how the header shifts
 * positions, the footer's load-once behaviour and the header's pull, release and complete states.
 */
package com.fenlerix.android.appframework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenlerix.mobile.governmentwebsite.R;

@RunWith(RobolectricTestRunner.class)
public class PullToLoadDataListViewTest {

	private PullToLoadDataListView list;
	private ArrayAdapter<String> adapter;
	/**
	 * Positions in the order onItemClick reported them. While the header is present, the first
	 * data row arrives as 1.
	 */
	private final List<Integer> clicked = new ArrayList<Integer>();
	/**
	 * Counts of bottom-listener calls and drop-down calls; each test expects them to start at 0.
	 */
	private int bottoms;
	private int dropDowns;

	@Before
	public void showList() {
		// setup takes the activity through resume, so the list is attached and gets laid out.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToLoadDataListView(activity, null);
		activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new ArrayList<String>(Arrays.asList("第一行", "第二行", "第三行")));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked.add(position);
			}
		});
		list.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottoms++;
			}
		});
		list.setOnDropDownListener(new PullToLoadDataListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				dropDowns++;
			}
		});
		// Lets the first layout pass run, so rows have tops and heights when rowY reads them.
		idle();
	}

	private static void idle() {
		// Moves the looper clock on by one second, so runnables delayed up to that long also run,
		// not only the ones due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** a finger put down at fromY, moved in steps to toY and lifted */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Linear steps: for fromY 10 and toY 500, step 1 lands at 59 and step 10 at 500, so
			// the last move matches the up position.
			float y = fromY + (toY - fromY) * i / 10;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, toY, 0));
		idle();
	}

	/** the y of the middle of the list row showing text */
	private float rowY(String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row instanceof TextView && text.equals(((TextView) row).getText().toString())) {
				// Middle of the row in list coordinates, which are the coordinates the list's
				// dispatchTouchEvent receives.
				return row.getTop() + row.getHeight() / 2f;
			}
		}
		// Only laid-out children are searched, so a row scrolled out of view also ends up here.
		throw new AssertionError("no row " + text);
	}

	/** taps the list row showing text */
	private void tapRow(String text) {
		float y = rowY(text);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// Up comes 50 ms after down, well inside the long-press timeout, so the list takes it as a
		// tap.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
		idle();
	}

	private String headerText() {
		return ((TextView) list.findViewById(R.id.pull_to_load_header_text)).getText().toString();
	}

	@Test
	public void rowsSitAfterTheHeaderUnlessDropDownIsOff() {
		// With drop-down on, the list wraps the adapter, and the first data row reports position
		// 1.
		assertTrue(list.getAdapter() instanceof WrapperListAdapter);
		assertEquals(adapter, ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter());
		tapRow("第一行");
		assertEquals(Arrays.asList(1), clicked);
		assertEquals("第一行", list.getItemAtPosition(1));

		// Once drop-down is off, the adapter is still wrapped, but taps now report 0 and 2 for the
		// first and third rows.
		list.setDropDownStyle(false);
		idle();
		assertTrue(list.getAdapter() instanceof WrapperListAdapter);
		tapRow("第一行");
		tapRow("第三行");
		assertEquals(Arrays.asList(1, 0, 2), clicked);

		// 去掉刷新头后下拉不再刷新
		drag(10, 500);
		assertEquals(0, dropDowns);
		// A downward drag from the top never counts as reaching the bottom.
		assertEquals(0, bottoms);
	}

	@Test
	public void bottomLoadsOnceUntilCompleteAndStopsWithoutMore() {
		// The footer text sits inside footer_content, and the content's parent is the clickable
		// footer view.
		View footer = list.findViewById(R.id.pull_to_load_footer_content);
		TextView footerText = (TextView) list.findViewById(R.id.pull_to_load_footer_text);
		assertEquals("加载更多", footerText.getText().toString());

		((View) footer.getParent()).performClick();
		((View) footer.getParent()).performClick();
		assertEquals(1, bottoms);
		assertEquals("正在加载...", footerText.getText().toString());

		// Setting hasMore to true before onBottomComplete puts the footer back to 加载更多 and re-arms
		// the bottom trigger.
		list.setHasMore(true);
		list.onBottomComplete();
		assertEquals("加载更多", footerText.getText().toString());
		// 往上拖到底(三行数据一屏放得下),停下时加载下一页
		drag(rowY("第三行"), 0);
		assertEquals(2, bottoms);

		// With hasMore false, onBottomComplete hides the footer content, and neither a click nor a
		// drag to the bottom calls the listener again.
		list.setHasMore(false);
		list.onBottomComplete();
		assertEquals(View.GONE, footer.getVisibility());
		((View) footer.getParent()).performClick();
		drag(rowY("第三行"), 0);
		assertEquals(2, bottoms);
	}

	@Test
	public void pullingDownPastTheHeaderAndReleasingRefreshesUntilComplete() {
		// A 50-pixel pull stays short of the release point, so lifting the finger does nothing and
		// the label stays 下拉刷新.
		drag(10, 60);
		assertEquals(0, dropDowns);
		assertEquals("下拉刷新", headerText());

		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// One jump of 290 pixels, checked before the finger lifts: the label already reads 松开刷新
		// while the finger is down.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 300, 0));
		assertEquals("松开刷新", headerText());
		// Lifting past the release point calls onDropDown once, shows 正在加载... and leaves bottoms
		// untouched.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 300, 0));
		idle();
		assertEquals(1, dropDowns);
		assertEquals("正在加载...", headerText());
		assertEquals(0, bottoms);
		// 刷新中再拉不会重复刷新
		drag(10, 500);
		assertEquals(1, dropDowns);

		// onDropDownComplete resets the label and puts the message in the second text line. It
		// then hides the header with a negative top padding, after which a new pull refreshes
		// again.
		list.onDropDownComplete("加载完成！");
		// The header view is the grandparent of its label.
		View header = (View) list.findViewById(R.id.pull_to_load_header_text).getParent().getParent();
		assertEquals("下拉刷新", headerText());
		assertEquals("加载完成！",
				((TextView) list.findViewById(R.id.pull_to_load_header_second_text)).getText().toString());
		assertTrue(header.getPaddingTop() < 0);
		drag(10, 500);
		assertEquals(2, dropDowns);
	}
}
