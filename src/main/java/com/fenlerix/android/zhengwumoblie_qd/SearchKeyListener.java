/*
 * Runs a search when Enter is pressed in the search box of either GovermentEmailActivitiy or
 * HG_Activity; the constructor used decides which of the two fields is set. It trims the text and
 * hides the soft keyboard first. Letters reload from page 1 with the key. For interviews, an empty
 * key brings back the room list; otherwise old results are cleared and a search from page 1 uses
 * searchMethod.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenlerix.android.utils.AppGlobals;

/**
 * 搜索框回车：按关键字从第一页搜索（信件列表或访谈回顾）
 */
class SearchKeyListener implements View.OnKeyListener {
	private GovermentEmailActivitiy emailActivity;
	private HG_Activity hgActivity;

	SearchKeyListener(GovermentEmailActivitiy activity) {
		emailActivity = activity;
	}

	SearchKeyListener(HG_Activity activity) {
		hgActivity = activity;
	}

	/** 访谈回顾的搜索方法：已选访谈间时只搜其已结束访谈 */
	static String searchMethod() {
		return AppGlobals.roomId == null || AppGlobals.roomId.equals("") ? "GetInterviewsBySearchKey"
				: "GetOverInterviewsBySearchKey";
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the down event of Enter acts, so one press searches once rather than twice.
		if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		String key = ((EditText) v).getText().toString().trim();
		((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), 0);
		if (emailActivity != null) {
			emailActivity.searchKey = key;
			emailActivity.pageIndex = 1;
			emailActivity.loadEmails(true, false);
		} else if (key.equals("")) {
			hgActivity.frameLayout.setVisibility(View.VISIBLE);
			hgActivity.roomListView.setVisibility(View.VISIBLE);
			hgActivity.roomListView.setAdapter(hgActivity.roomListAdapter);
			hgActivity.listView.setVisibility(View.GONE);
		} else {
			hgActivity.pageIndex = 1;
			hgActivity.interviewItems.clear();
			hgActivity.interviewAdapter = null;
			hgActivity.listView.setVisibility(View.VISIBLE);
			hgActivity.searchInterviews(true, searchMethod());
		}
		// Returns false even after handling, so the key event still reaches the EditText.
		return false;
	}
}
