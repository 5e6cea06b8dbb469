/*
 * Handles MainActivity2's bottom tabs and search button through onClick and its tiles through
 * onTouch. It reuses MainActivity1Listener's static helpers, so targets match MainActivity1.
 * onTouch consumes every event it receives, so the tiles' own click handling is not reached.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.fenlerix.android.webview.FindDepartmentWebview;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 首页2：底部的栏目和搜索按钮（点击），中间的图块（松开手指时打开）
 */
class MainActivity2Listener implements View.OnClickListener, View.OnTouchListener {
	private final MainActivity2 activity;

	MainActivity2Listener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linGongkai:// 公开
			MainActivity1Listener.openInformation(activity, 0);
			break;
		case R.id.linGoutong:// 沟通
			activity.startActivity(new Intent(activity, ZMGT_Activity.class).putExtra("WEBTITLE", "政民互动"));
			break;
		case R.id.linBanshi:// 办事
			activity.startActivity(new Intent(activity, BSFW_Activity.class).putExtra("WEBTITLE", "办事服务"));
			break;
		case R.id.linWode:// 我的
			MainActivity1Listener.openLogin(activity);
			break;
		case R.id.messageSreach:// 搜索
			MainActivity1Listener.openSearch(activity);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for ACTION_DOWN keeps the gesture coming here until ACTION_UP arrives. A
		// tile therefore opens even if the finger moved off it before lifting.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		switch (v.getId()) {
		case R.id.governmentEmail:// 政府信箱
			activity.startActivity(new Intent(activity, GovermentEmail.class).putExtra("CurrentItem", "0"));
			break;
		case R.id.networkPolitics:// 网络问政
			activity.startActivity(new Intent(activity, NewPolitics.class).putExtra("CurrentItem", "0"));
			break;
		case R.id.noticePublicity:// 公告公示
			MainActivity1Listener.openInformation(activity, 1);
			break;
		case R.id.chiefNews:// 政务要闻
			activity.startActivity(new Intent(activity, ChiefNewsActivity.class));
			break;
		case R.id.informationDisclosure:// 信息公开
			MainActivity1Listener.openInformation(activity, 0);
			break;
		case R.id.lawGuide:// 政策法规
			MainActivity1Listener.openInformation(activity, 2);
			break;
		case R.id.convenienceServices:// 便民服务
			// This is the same BSFW_Activity as the 办事 tab; only the WEBTITLE extra differs.
			activity.startActivity(new Intent(activity, BSFW_Activity.class).putExtra("WEBTITLE", "便民服务"));
			break;
		case R.id.finddepartment:// 查找部门
			Intent intent = new Intent(activity, FindDepartmentWebview.class);
			// The department page address comes from the department_url string resource and opens
			// in FindDepartmentWebview rather than MyWebView.
			intent.putExtra("WEBURL", activity.getString(R.string.department_url));
			intent.putExtra("WEBTITLE", "查找部门");
			activity.startActivity(intent);
			break;
		}
		return true;
	}
}
