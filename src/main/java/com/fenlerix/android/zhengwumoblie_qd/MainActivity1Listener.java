/*
 * Routes taps from MainActivity1. The dial buttons are matched by object identity against the
 * activity's fields, and anything else falls through to a switch on the view id. The three static
 * helpers are also used by MainActivity2Listener, so both home screens open the same screens the
 * same way.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.fenlerix.android.utils.AppGlobals;
import com.fenlerix.android.utils.PrefsUtil;
import com.fenlerix.android.webview.MyWebView;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 首页1的按钮：上方按钮按 id 区分，圆盘上的六个按钮按对象区分
 */
class MainActivity1Listener implements View.OnClickListener, View.OnTouchListener {
	private final MainActivity1 activity;

	MainActivity1Listener(MainActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The identity checks run before the id switch. A view that matches none of them and has
		// an id not listed below does nothing.
		if (v == activity.newsButton) {// 政务要闻
			activity.startActivity(new Intent(activity, ChiefNewsActivity.class));
		} else if (v == activity.announcementButton) {// 公告公示
			openInformation(activity, 1);
		} else if (v == activity.onlineQaButton) {// 网络问政
			activity.startActivity(new Intent(activity, NewPolitics.class).putExtra("CurrentItem", "0"));
		} else if (v == activity.mailboxButton) {// 政府信箱
			activity.startActivity(new Intent(activity, GovermentEmail.class).putExtra("CurrentItem", "0"));
		} else if (v == activity.govDocButton || v == activity.deptDocButton) {// 政府公文、部门公文
			activity.startActivity(new Intent(activity, DocumentFragmentActivity.class));
		} else {
			switch (v.getId()) {
			case R.id.main_but_fl:// 分类：信息公开的主题分类页
				openInformation(activity, 4);
				break;
			case R.id.main_but_login:
				openLogin(activity);
				break;
			case R.id.but_xxgk:// 信息公开
				openInformation(activity, 0);
				break;
			case R.id.but_zmgt:// 政民互动
				activity.startActivity(new Intent(activity, ZMGT_Activity.class).putExtra("WEBTITLE", "政民互动"));
				break;
			case R.id.but_bsfw:// 办事服务
				activity.startActivity(new Intent(activity, BSFW_Activity.class).putExtra("WEBTITLE", "办事服务"));
				break;
			case R.id.but_xxcx:// 信息查询
				openSearch(activity);
				break;
			}
		}
	}

	/** 圆盘按钮按下时变暗 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pressing dims the view to 0.5. Lifting, or a cancel such as a scroll taking over the
		// gesture, restores 1, so the view does not stay dimmed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setAlpha(0.5f);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setAlpha(1f);
		}
		// Returning false leaves the event to the view, so its click handling still runs.
		return false;
	}

	/** 信息公开，打开第 tab 页 */
	static void openInformation(Activity activity, int tab) {
		// The tab goes through the shared AppGlobals.currentTab rather than an intent extra, so it
		// is set before startActivity. The tabs used in these files are 0, 1, 2 and 4.
		AppGlobals.currentTab = tab;
		activity.startActivity(new Intent(activity, InformationFragmentActivity.class));
	}

	/** 已登录进个人中心，否则登录 */
	static void openLogin(Activity activity) {
		// A stored non-empty user_guid counts as logged in. The empty default treats a missing key
		// as logged out.
		if (!PrefsUtil.getString(activity, "user_guid", "").equals("")) {
			activity.startActivity(new Intent(activity, PersonalCenter.class));
		} else {
			activity.startActivity(new Intent(activity, UserLogin.class).putExtra("Mark", "userlogin"));
		}
	}

	/** 信息查询网页 */
	static void openSearch(Activity activity) {
		Intent intent = new Intent(activity, MyWebView.class);
		// The search page address comes from the search_url string resource.
		intent.putExtra("WEBURL", activity.getString(R.string.search_url));
		intent.putExtra("WEBTITLE", "信息查询");
		activity.startActivity(intent);
	}
}
