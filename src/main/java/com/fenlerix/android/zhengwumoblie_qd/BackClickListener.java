/*
 * Removes the activity from ActivityHelper's registry before finishing it, so the registry no
 * longer holds the closed screen.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;

import com.fenlerix.android.utils.ActivityHelper;

/**
 * 指定访谈间的访谈回顾：返回
 */
class BackClickListener implements View.OnClickListener {
	private HG_DepartmentActivity activity;

	BackClickListener(HG_DepartmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityHelper.removeActivity(activity);
		activity.finish();
	}
}
