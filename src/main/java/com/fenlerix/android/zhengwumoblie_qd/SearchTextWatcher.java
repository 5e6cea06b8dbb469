/*
 * Acts only when the search box becomes empty, checked in afterTextChanged. Letters reload from
 * page 1 with an empty key. For interviews with no room chosen, the room frame comes back and the
 * results list hides; with a room chosen, its interviews reload from page 1.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenlerix.android.utils.AppGlobals;

/**
 * 搜索框清空时：信件列表重新加载全部信件；访谈回顾回到访谈间列表（已选访谈间时重新加载其访谈）
 */
class SearchTextWatcher implements TextWatcher {
	private GovermentEmailActivitiy emailActivity;
	private HG_Activity hgActivity;

	SearchTextWatcher(GovermentEmailActivitiy activity) {
		emailActivity = activity;
	}

	SearchTextWatcher(HG_Activity activity) {
		hgActivity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() != 0) {
			return;
		}
		if (emailActivity != null) {
			emailActivity.searchKey = "";
			emailActivity.pageIndex = 1;
			emailActivity.loadEmails(true, false);
		} else if (AppGlobals.roomId == null || AppGlobals.roomId.equals("")) {
			hgActivity.frameLayout.setVisibility(View.VISIBLE);
			hgActivity.listView.setVisibility(View.GONE);
		} else {
			hgActivity.pageIndex = 1;
			hgActivity.loadInterviews(true, true);
		}
	}
}
