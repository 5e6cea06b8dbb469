/*
 * Logs in through UserLogin with three inputs in turn. An empty password is refused at once; a
 * wrong password gets an error toast after the reply and saves nothing. The right password
 * finishes the screen, opens PersonalCenter and stores the user's guid, nickname and four more
 * profile fields through PrefsUtil.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenlerix.android.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

	/**
	 * Each call overwrites both fields before tapping login, so earlier values never carry over.
	 */
	private static void login(UserLogin screen, String account, String password) {
		((EditText) screen.findViewById(R.id.login_account)).setText(account);
		((EditText) screen.findViewById(R.id.login_password)).setText(password);
		screen.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void logInSavesTheUserAndRefusesEmptyOrWrongInput() throws Exception {
		StandIn.server();
		System.setProperty("http.proxyPort", "9"); // the password goes over TLS: plain HTTP reaches nothing
		UserLogin screen = Robolectric.buildActivity(UserLogin.class,
				new Intent(RuntimeEnvironment.getApplication(), UserLogin.class).putExtra("Mark", "userlogin")).setup().get();

		login(screen, "zhangsan", "");
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());

		login(screen, "zhangsan", "wrong");
		StandIn.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login leaves user_guid unset and keeps the screen open.
		assertEquals("", PrefsUtil.getString(screen, "user_guid", ""));
		assertFalse(screen.isFinishing());

		login(screen, "zhangsan", "123456");
		StandIn.waitFor(screen::isFinishing);
		// Launched with Mark "userlogin", a successful login continues to PersonalCenter.
		assertEquals(PersonalCenter.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(PrefsUtil.getString(screen, "user_guid", "").length() > 0);
		assertEquals("张三", PrefsUtil.getString(screen, "nick_name", ""));
		// These four keys are only checked to be non-empty, since their values are not fixed here.
		for (String key : new String[] { "user_phone", "user_email", "user_headpic", "encryptcode" }) {
			assertTrue(key, PrefsUtil.getString(screen, key, "").length() > 0);
		}
	}
}
