/*
 * Opens the interview screen on the page named by the CurrentItem extra. It checks that the
 * category buttons track the pager, with the current page's button red and the rest blue.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NewPoliticsTest {

	private static int color(LinearLayout bar, int i) {
		return ((Button) bar.getChildAt(i)).getCurrentTextColor();
	}

	@Test
	public void opensOnTheGivenPageAndTheCategoryBarFollowsThePages() throws Exception {
		StandIn.server();
		// LocalActivityManager (ActivityGroup) launches through a check for SDK sandbox activities
		// that the host cannot answer; this app has none
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		// Replaces the static FEATURE_FLAGS with a fake that answers false for the sandbox-context
		// flag. This has to happen before the activity is built, so the launch check has an
		// answer.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// The page index travels as a string, here "1", and the screen opens on pager item 1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPolitics.class).putExtra("CurrentItem", "1");
		NewPolitics screen = Robolectric.buildActivity(NewPolitics.class, intent).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.listview_pager);
		LinearLayout bar = (LinearLayout) screen.findViewById(R.id.category_layout);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("访谈回顾", ((Button) bar.getChildAt(1)).getText().toString());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.BLUE, color(bar, 0));
		assertEquals(Color.RED, color(bar, 1));

		// Tapping button 2 moves the pager to page 2 and recolours the bar: button 1 turns back to
		// blue and button 2 turns red.
		bar.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Color.BLUE, color(bar, 1));
		assertEquals(Color.RED, color(bar, 2));
	}
}
