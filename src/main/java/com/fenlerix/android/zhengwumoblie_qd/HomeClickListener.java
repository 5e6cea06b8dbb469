/*
 * Click handler that sends the user home through ActivityHelper.goHome; it keeps nothing from the
 * activity passed in.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;

import com.fenlerix.android.utils.ActivityHelper;

/**
 * 指定访谈间的访谈回顾：回到首页
 */
class HomeClickListener implements View.OnClickListener {
	HomeClickListener(HG_DepartmentActivity activity) {
	}

	@Override
	public void onClick(View v) {
		ActivityHelper.goHome();
	}
}
