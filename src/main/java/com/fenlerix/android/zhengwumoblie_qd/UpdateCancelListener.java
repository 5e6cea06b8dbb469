/*
 * Dismisses MainActivity1's update dialog through the activity's own updateDialog field, not
 * through the dialog argument.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.DialogInterface;

/**
 * 新版本提醒：取消
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
	private final MainActivity1 activity;

	UpdateCancelListener(MainActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.updateDialog.dismiss();
	}
}
