/*
 * Handles the GetMyQuestion result for QuestionloginActivity in the same way InterviewCallback
 * handles the interview list. Flags fixed per request go unchanged to showMyQuestions on success.
 * A null result shows a toast, rolls back a load-more page and stops the list indicators.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

/**
 * 我的提问（GetMyQuestion）的返回
 */
class MyQuestionCallback implements WebServiceHelper.Callback {
	private QuestionloginActivity activity;
	private boolean clear, newAdapter, notify, dropDown, showProgress;

	MyQuestionCallback(QuestionloginActivity activity, boolean clear, boolean newAdapter, boolean notify,
			boolean dropDown, boolean showProgress) {
		this.activity = activity;
		this.clear = clear;
		this.newAdapter = newAdapter;
		this.notify = notify;
		this.dropDown = dropDown;
		this.showProgress = showProgress;
	}

	@Override
	public void callback(String result) {
		if (showProgress) {
			ProgressDialogUtils.dismissProgressDialog();
		}
		if (result == null) {
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
			// 结束下拉刷新和加载更多，加载更多失败时退回页码（列表在第一次得到结果时才取到）
			if (activity._lv != null) {
				if (!dropDown) {
					// For example, a load-more from page 2 asked for page 3; on failure _pageIndex
					// returns to 2, so the next scroll retries page 3.
					activity._pageIndex--;
				}
				activity._lv.onBottomComplete();
				activity._lv.onDropDownComplete(null);
			}
			return;
		}
		QuestionloginActivity.showMyQuestions(activity, result, clear, newAdapter, notify, dropDown);
	}
}
