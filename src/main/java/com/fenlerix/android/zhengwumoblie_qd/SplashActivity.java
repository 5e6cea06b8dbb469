/*
 * Splash screen that picks the next screen. When started with FLAG_ACTIVITY_BROUGHT_TO_FRONT it
 * finishes at once. Otherwise it shows the splash layout, reads isFirstIn from the
 * "first_pref_splash" preferences, starts a SplashTimerTask thread and sends SplashHandler message
 * 1000 when isFirstIn is false or 2000 when it is true. The static openMain and openGuide start
 * CordovaWebviewActivity or GuideActivity with the slide animation and finish the splash.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.fenlerix.android.cordova.webview.CordovaWebviewActivity;

import fenlerix.mobile.governmentwebsite.R;

public class SplashActivity extends Activity {

	/**
	 * 是否首次启动
	 */
	private boolean firstLaunch;
	/**
	 * Created at construction and holds a reference to this activity.
	 */
	private Handler splashHandler = new SplashHandler(SplashActivity.this);

	/*
	 * 进入主界面
	 */
	static void openMain(SplashActivity activity) {
		activity.startActivity(new Intent(activity, CordovaWebviewActivity.class));
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		// Finishing removes the splash from the back stack.
		activity.finish();
	}

	/*
	 * 进入引导页
	 */
	static void openGuide(SplashActivity activity) {
		activity.startActivity(new Intent(activity, GuideActivity.class));
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 任务已被带到前台时直接关闭
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// Finishes without ever setting the layout.
			finish();
		} else {

			setContentView(R.layout.splash);

			SharedPreferences sharedPreferences = getSharedPreferences(
					"first_pref_splash", Context.MODE_PRIVATE);
			// A missing preference counts as a first launch because the default is true.
			firstLaunch = sharedPreferences.getBoolean("isFirstIn", true);
			// 启动后台线程
			new Thread(new SplashTimerTask(this)).start();
			if (!firstLaunch) {
				splashHandler.sendEmptyMessage(1000);
			} else {
				splashHandler.sendEmptyMessage(2000);
			}

		}
	}
}
