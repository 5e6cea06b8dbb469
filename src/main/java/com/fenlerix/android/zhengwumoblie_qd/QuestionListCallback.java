/*
 * Handles the question-and-answer page result: on success it passes the text and the refresh flag
 * to QuestionAndAnswerActivity.showQuestions; on null it reports failure and ends both list
 * spinners.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

/**
 * 访谈问答列表（GetQuestionAndAnswer）的返回
 */
class QuestionListCallback implements WebServiceHelper.Callback {
	private QuestionAndAnswerActivity activity;
	/**
	 * True for a pull-to-refresh, with the page reset to 1; false for a load-more, where
	 * QuestionListListener has already advanced the page.
	 */
	private boolean dropDown;

	QuestionListCallback(QuestionAndAnswerActivity activity, boolean dropDown) {
		this.activity = activity;
		this.dropDown = dropDown;
	}

	@Override
	public void callback(String result) {
		ProgressDialogUtils.dismissProgressDialog();
		if (result == null) {
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
			// 结束下拉刷新和加载更多，加载更多失败时退回页码
			if (!dropDown && activity._pageIndex > 1) {
				activity._pageIndex--;
			}
			activity._lv.onBottomComplete();
			activity._lv.onDropDownComplete(null);
			return;
		}
		QuestionAndAnswerActivity.showQuestions(activity, result, dropDown);
	}
}
