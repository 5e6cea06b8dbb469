/*
 * Handles the string result of the interview-list call for WZ_Activity. The five flags are fixed
 * when the request is made and go unchanged to parseResult on success. showProgress decides
 * whether a progress dialog is dismissed first.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

/**
 * 在线访谈列表（GetNewsInterviews）的返回
 */
class InterviewCallback implements WebServiceHelper.Callback {
	private WZ_Activity activity;
	private boolean clear, newAdapter, notify, dropDown, showProgress;

	InterviewCallback(WZ_Activity activity, boolean clear, boolean newAdapter, boolean notify,
			boolean dropDown, boolean showProgress) {
		this.activity = activity;
		this.clear = clear;
		this.newAdapter = newAdapter;
		this.notify = notify;
		this.dropDown = dropDown;
		this.showProgress = showProgress;
	}

	@Override
	public void callback(String result) {
		if (showProgress) {
			ProgressDialogUtils.dismissProgressDialog();
		}
		if (result == null) {
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
			// 结束下拉刷新和加载更多，加载更多失败时退回页码
			if (!dropDown) {
				// A failed load-more undoes the pageIndex increment made before the request, so
				// the next attempt asks for the same page again. A failed pull-down keeps
				// pageIndex at 1.
				activity.pageIndex--;
			}
			// Both indicators are stopped, whichever one is showing.
			activity.listView.onBottomComplete();
			activity.listView.onDropDownComplete(null);
			return;
		}
		activity.parseResult(result, clear, newAdapter, notify, dropDown);
	}
}
