/*
 * Cancel button of the clear-cache dialog: it only dismisses the dialog and deletes nothing.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.DialogInterface;

/**
 * 个人中心清除缓存对话框的“取消”：关闭对话框
 */
public class ClearCacheCancelListener implements DialogInterface.OnClickListener {
	public ClearCacheCancelListener(PersonalCenter activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
