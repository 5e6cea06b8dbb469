/*
 * Routes the AppSubmitQuestion result for PutQuestionActivity1 through
 * SubmitQuestionCallback.submitted, so both question screens show their toasts and close the same
 * way.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import com.fenlerix.android.appframework.network.WebServiceHelper;

/**
 * 提交问题（AppSubmitQuestion）的返回，同 SubmitQuestionCallback
 */
class SubmitQuestion1Callback implements WebServiceHelper.Callback {
	private PutQuestionActivity1 activity;

	SubmitQuestion1Callback(PutQuestionActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String result) {
		SubmitQuestionCallback.submitted(activity, result);
	}
}
