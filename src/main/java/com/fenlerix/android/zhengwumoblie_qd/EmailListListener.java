/*
 * Drives paging and row taps for the GovermentEmailActivitiy letter list. A click on the load-more
 * view advances pageIndex and loads again, a pull-down resets it and reloads, and a row tap opens
 * EmailMessageActivity. pageIndex and the emails list belong to the activity, and pageIndex is set
 * before each loadEmails call.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlerix.android.appframework.ui.PullToLoadDataListView;

import java.util.HashMap;

/**
 * 信件列表：加载更多、下拉刷新、点击一行打开信件详情
 */
class EmailListListener implements PullToLoadDataListView.OnDropDownListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private GovermentEmailActivitiy activity;

	EmailListListener(GovermentEmailActivitiy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 下一页，接在已有的行后面
		activity.pageIndex++;
		activity.loadEmails(false, false);
	}

	@Override
	public void onDropDown() {
		// Resetting to 1 first means a refresh restarts from the first page, whatever page the
		// user had reached.
		activity.pageIndex = 1;
		activity.loadEmails(true, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第一行是下拉刷新头，数据从 position 1 开始
		HashMap<String, Object> email = activity.emails.get(position - 1);
		Intent intent = new Intent(activity, EmailMessageActivity.class);
		// Both values go through toString, so a row without guid or status throws
		// NullPointerException instead of opening the detail screen.
		intent.putExtra("letterguid", email.get("guid").toString());
		intent.putExtra("status", email.get("status").toString());
		activity.startActivity(intent);
	}
}
