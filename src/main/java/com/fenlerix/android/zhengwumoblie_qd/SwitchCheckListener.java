/*
 * Mirrors the switch into WirteLetterActivity.secret as an int on every change: 1 when checked, 0
 * when unchecked.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import com.fenlerix.android.bean.SwitchButton;

/**
 * 是否公开：1 公开，0 不公开
 */
class SwitchCheckListener implements SwitchButton.OnCheckedChangeListener {
	private WirteLetterActivity activity;

	SwitchCheckListener(WirteLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
		activity.secret = isChecked ? 1 : 0;
	}
}
