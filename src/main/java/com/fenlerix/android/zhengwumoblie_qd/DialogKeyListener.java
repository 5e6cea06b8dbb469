/*
 * Key listener shared by dialogs of different activities: the first back press dismisses the
 * dialog and finishes the activity it was created with.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框（信件详情的查询码、写信的登录提示）上按返回键：关闭对话框和界面
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
	private Activity activity;

	DialogKeyListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the initial press, so holding the key does not fire
		// it again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog.dismiss();
			activity.finish();
		}
		// Returns false so the event is not consumed and the dialog's default key handling still
		// runs.
		return false;
	}
}
