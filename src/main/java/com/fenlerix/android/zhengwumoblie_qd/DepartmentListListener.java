/*
 * One listener for the interview review list. Pulling down resets to page 1 and reloads, reaching
 * the bottom advances one page, and tapping a row opens its questions read-only.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;
import android.widget.AdapterView;

import com.fenlerix.android.appframework.ui.PullToLoadDataListView;

import java.util.HashMap;

/**
 * 指定访谈间的访谈回顾：下拉刷新、加载更多，点击打开问答
 */
class DepartmentListListener implements PullToLoadDataListView.OnDropDownListener,
		PullToLoadDataListView.OnBottomListener, AdapterView.OnItemClickListener {
	private HG_DepartmentActivity activity;

	DepartmentListListener(HG_DepartmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDropDown() {
		// pageIndex is changed before the request; a failed load-more is undone by
		// DepartmentInterviewCallback, a refresh needs no undo.
		activity.pageIndex = 1;
		activity.refreshInterviews(true, true);
	}

	@Override
	public void onBottom() {
		activity.pageIndex++;
		// Unlike a pull-down refresh, this call passes false for both arguments.
		activity.refreshInterviews(false, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 访谈回顾只看问答，不能提问
		InterviewListListener.openQuestions(activity, (HashMap<String, Object>) parent.getItemAtPosition(position),
				"2", "");
	}
}
