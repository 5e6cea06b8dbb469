/*
 * Checks the query-code field on tap: blank input shows a toast, anything else starts
 * verifyAccessCode.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;
import android.widget.Toast;

/**
 * 查询码对话框的“确定”：查询码不为空时去验证
 */
class AccessCodeSubmitListener implements View.OnClickListener {
	private EmailMessageActivity activity;

	AccessCodeSubmitListener(EmailMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// trim makes input such as "   " count as empty.
		if (activity.accessCodeEdit.getText().toString().trim().equals("")) {
			Toast.makeText(activity, "查询码不能为空", Toast.LENGTH_LONG).show();
		} else {
			activity.verifyAccessCode();
		}
	}
}
