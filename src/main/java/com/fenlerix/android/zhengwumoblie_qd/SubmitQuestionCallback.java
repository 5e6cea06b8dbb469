/*
 * Shared result handling for question submission: submitted dismisses the progress dialog, and
 * only the exact text "true" toasts success and finishes the activity; null or any other text
 * toasts failure and leaves the screen open for another try.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

/**
 * 提交问题（AppSubmitQuestion）的返回：成功时提示并关闭提问界面
 */
class SubmitQuestionCallback implements WebServiceHelper.Callback {
	private Activity activity;

	SubmitQuestionCallback(PutQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String result) {
		submitted(activity, result);
	}

	static void submitted(Activity activity, String result) {
		ProgressDialogUtils.dismissProgressDialog();
		if ("true".equals(result)) {
			Toast.makeText(activity, "问题提交成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, "问题提交失败,请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
