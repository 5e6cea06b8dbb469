/*
 * Checks that the version screen shows 1.4.9 and that tapping the update button reports, by toast,
 * that this version is already the latest.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoActivityTest {

	@Test
	public void showsTheVersionAndIsUpToDate() {
		VersionInfoActivity screen = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
		assertEquals("1.4.9", ((TextView) screen.findViewById(R.id.textversion)).getText().toString());
		screen.findViewById(R.id.updataapk).performClick();
		assertEquals("当前版本已是最新版本", ShadowToast.getTextOfLatestToast());
	}
}
