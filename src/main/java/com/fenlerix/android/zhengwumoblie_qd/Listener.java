/*
 * Paging and row taps for the MyEmailActivity mail list. Load-more increments pageIndex and calls
 * loadMail(false), and a tap opens EmailMessageActivity. pageIndex and mailList belong to the
 * activity, and MailHandler resets pageIndex when a load fails.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlerix.android.appframework.ui.PullToLoadDataListView;

/**
 * 我的信件列表：下拉刷新、加载更多、点击打开信件详情
 */
public class Listener implements PullToLoadDataListView.OnDropDownListener,
		PullToLoadDataListView.OnBottomListener, AdapterView.OnItemClickListener {
	private MyEmailActivity activity;

	public Listener(MyEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDropDown() {
		// 下拉从第一页重新加载，结果替换全部行
		activity.pageIndex = 1;
		activity.loadMail(true);
	}

	@Override
	public void onBottom() {
		activity.pageIndex++;
		activity.loadMail(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第一行是下拉刷新头，数据行从 1 开始
		Intent intent = new Intent(activity, EmailMessageActivity.class);
		intent.putExtra("letterguid", activity.mailList.get(position - 1).get("guid").toString());
		// Every letter from this list opens with status 公开. The GovermentEmailActivitiy list
		// instead forwards each row's own status.
		intent.putExtra("status", "公开");
		activity.startActivity(intent);
	}
}
