/*
 * Handles the my-questions list in QuestionloginActivity. Pull-down sets _pageIndex to 1 and
 * load-more increments it, each before calling loadWithoutProgress. A tap copies eight row fields
 * into extras for MyQuestionMessageActivity.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlerix.android.appframework.ui.PullToLoadDataListView;

import java.util.HashMap;

/**
 * 我的提问列表：下拉刷新、加载更多，点击打开问题和回复
 */
class MyQuestionListListener implements PullToLoadDataListView.OnDropDownListener,
		PullToLoadDataListView.OnBottomListener, AdapterView.OnItemClickListener {
	/**
	 * Each key is read from the row map and sent under the same name. Every row must contain every
	 * key, since a missing one throws on toString.
	 */
	private static final String[] KEYS = { "title", "interviewroomname", "nickname", "begintime", "content",
			"responser", "responsetime", "responsecontent" };

	private QuestionloginActivity activity;

	MyQuestionListListener(QuestionloginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDropDown() {
		activity._pageIndex = 1;
		QuestionloginActivity.loadWithoutProgress(activity, true, true);
	}

	@Override
	public void onBottom() {
		activity._pageIndex++;
		QuestionloginActivity.loadWithoutProgress(activity, false, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The raw position goes to getItemAtPosition, unlike the letter lists that subtract 1 for
		// the header.
		HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, MyQuestionMessageActivity.class);
		for (String key : KEYS) {
			intent.putExtra(key, item.get(key).toString());
		}
		activity.startActivity(intent);
	}
}
