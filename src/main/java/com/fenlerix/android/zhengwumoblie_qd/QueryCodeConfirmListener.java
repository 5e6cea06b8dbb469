/*
 * Closes the WirteLetterActivity when the query-code dialog is clicked; onClick ignores which, so
 * any button index does the same.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.DialogInterface;

/**
 * 查询码提示框的“确定”：信件已发出，关闭写信界面
 */
class QueryCodeConfirmListener implements DialogInterface.OnClickListener {
	private WirteLetterActivity activity;

	QueryCodeConfirmListener(WirteLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
