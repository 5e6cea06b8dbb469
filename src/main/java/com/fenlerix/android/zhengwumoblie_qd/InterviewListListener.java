/*
 * Shares pull-down, load-more and row-click handling between WZ_Activity and HG_Activity. The
 * constructor that is used sets exactly one of the two fields, and every handler branches on
 * whether wzActivity is null. Each gesture sets pageIndex first (1 for pull-down, plus one for
 * load-more) and then starts the matching load. Row taps go through openQuestions to
 * QuestionAndAnswerActivity.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlerix.android.appframework.ui.PullToLoadDataListView;

import java.util.HashMap;

/**
 * 访谈列表的下拉刷新、加载更多和点击：在线访谈（WZ_Activity）和访谈回顾（HG_Activity）共用
 */
class InterviewListListener implements PullToLoadDataListView.OnDropDownListener,
		PullToLoadDataListView.OnBottomListener, AdapterView.OnItemClickListener {
	private WZ_Activity wzActivity;
	private HG_Activity hgActivity;

	InterviewListListener(HG_Activity activity) {
		hgActivity = activity;
	}

	InterviewListListener(WZ_Activity activity) {
		wzActivity = activity;
	}

	@Override
	public void onDropDown() {
		if (wzActivity != null) {
			wzActivity.pageIndex = 1;
			wzActivity.refresh(true, true);
		} else {
			hgActivity.pageIndex = 1;
			loadReview(true);
		}
	}

	@Override
	public void onBottom() {
		if (wzActivity != null) {
			wzActivity.pageIndex++;
			wzActivity.refresh(false, false);
		} else {
			hgActivity.pageIndex++;
			loadReview(false);
		}
	}

	/** 访谈回顾：搜索框有字时接着搜索，否则加载所选访谈间的访谈 */
	private void loadReview(boolean isClearList) {
		// Blank or whitespace-only text loads the selected room's reviews. Any other text repeats
		// the search, so paging and refresh follow the current search results.
		if (hgActivity.searchEditText.getText().toString().trim().equals("")) {
			hgActivity.loadInterviews(false, isClearList);
		} else {
			hgActivity.searchInterviews(isClearList, SearchKeyListener.searchMethod());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition 已除去下拉刷新头
		HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
		if (wzActivity != null) {
			openQuestions(wzActivity, item, "1", (String) item.get("status"));
		} else {
			// 访谈回顾只看问答，不能提问
			openQuestions(hgActivity, item, "2", "");
		}
	}

	/** 打开访谈的问答 */
	static void openQuestions(Activity activity, HashMap<String, Object> item, String questionid, String status) {
		Intent intent = new Intent(activity, QuestionAndAnswerActivity.class);
		intent.putExtra("guid", (String) item.get("guid"));
		intent.putExtra("guestname", (String) item.get("guestname"));
		intent.putExtra("title", (String) item.get("title"));
		intent.putExtra("questionid", questionid);
		intent.putExtra("status", status);
		activity.startActivity(intent);
	}
}
