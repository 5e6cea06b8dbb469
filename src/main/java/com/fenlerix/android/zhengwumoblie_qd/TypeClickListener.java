/*
 * Shows WirteLetterActivity's type popup under selectLayout, then dims the window to 0.7 alpha;
 * unlike QuestionTypeClickListener, it shows the popup before dimming.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;
import android.view.WindowManager;

/**
 * 点击问题类型：在类型栏下面弹出类型列表，背景变暗（PopupDismissListener2 恢复）
 */
class TypeClickListener implements View.OnClickListener {
	private WirteLetterActivity activity;

	TypeClickListener(WirteLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.showAsDropDown(activity.selectLayout);
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 0.7f;
		activity.getWindow().setAttributes(params);
	}
}
