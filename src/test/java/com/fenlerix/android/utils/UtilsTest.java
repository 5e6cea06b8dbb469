/*
 * Checks that ActivityHelper, SysExitUtil and ActivityStack register screens into one list, so
 * ActivityStack.backToHome finishes a, b and c whichever name added them. A screen removed through
 * SysExitUtil stays open. It also checks that a value stored through PrefsUtil is read back by
 * SpUtils and from the "sp_setting" preferences file.
 */
package com.fenlerix.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void homeClosesEveryRegisteredScreenWhateverNameRegisteredIt() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Activity b = Robolectric.buildActivity(Activity.class).setup().get();
		Activity c = Robolectric.buildActivity(Activity.class).setup().get();
		Activity removed = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHelper.register(a);
		SysExitUtil.AddActivity(b);
		ActivityStack.addActivity(c);
		ActivityHelper.addActivity(removed);
		// Added through ActivityHelper but removed through SysExitUtil, so removal also works
		// across the names.
		SysExitUtil.RemoveActivity(removed);
		ActivityStack.backToHome();
		assertTrue(a.isFinishing() && b.isFinishing() && c.isFinishing());
		assertFalse(removed.isFinishing());
	}

	@Test
	public void loginSavedThroughOnePrefsNameIsReadThroughTheOther() {
		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "u-1");
		assertEquals("u-1", SpUtils.getString(RuntimeEnvironment.getApplication(), "user_guid", ""));
		assertEquals("u-1", RuntimeEnvironment.getApplication().getSharedPreferences("sp_setting", Context.MODE_PRIVATE).getString("user_guid", ""));
	}
}
