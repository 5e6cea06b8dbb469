/*
 * Restores the WirteLetterActivity window to full opacity when its type popup closes, reversing
 * the 0.7 dimming that TypeClickListener applies when showing it.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 类型列表关闭时恢复背景
 */
class PopupDismissListener2 implements PopupWindow.OnDismissListener {
	private WirteLetterActivity activity;

	PopupDismissListener2(WirteLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1f;
		activity.getWindow().setAttributes(params);
	}
}
