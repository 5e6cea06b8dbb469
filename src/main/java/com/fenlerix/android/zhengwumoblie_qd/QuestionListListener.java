/*
 * Drives paging for QuestionAndAnswerActivity: pull-down resets _pageIndex to 1 and reloads with
 * refresh true; reaching the bottom advances _pageIndex before loading, and QuestionListCallback
 * steps it back if that load fails.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;
import android.widget.AdapterView;

import com.fenlerix.android.appframework.ui.PullToLoadDataListView;

/**
 * 访谈问答列表：下拉刷新、加载更多
 */
class QuestionListListener implements PullToLoadDataListView.OnDropDownListener,
		PullToLoadDataListView.OnBottomListener, AdapterView.OnItemClickListener {
	private QuestionAndAnswerActivity activity;

	QuestionListListener(QuestionAndAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDropDown() {
		activity._pageIndex = 1;
		activity.loadQuestions(true);
	}

	@Override
	public void onBottom() {
		activity._pageIndex++;
		activity.loadQuestions(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 问答已整条显示在列表里，点击不再打开别的界面
	}
}
