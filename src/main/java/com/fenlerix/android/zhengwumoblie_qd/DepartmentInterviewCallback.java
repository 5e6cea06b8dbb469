/*
 * Receives the review list response for a department's interview room. On null it shows a toast,
 * rolls back a failed load-more and ends both loading states. Otherwise it passes the text and the
 * update flags to parseInterviews.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

/**
 * 指定访谈间的访谈回顾（GetOverInterviews）的返回
 */
class DepartmentInterviewCallback implements WebServiceHelper.Callback {
	private HG_DepartmentActivity activity;
	/**
	 * Fixed per request and passed unchanged to parseInterviews. isDropDown also decides the page
	 * rollback, and showProcessDialog decides whether to dismiss the progress dialog.
	 */
	private boolean isClear, isNewAdapter, isNotifyData, isDropDown, showProcessDialog;

	DepartmentInterviewCallback(HG_DepartmentActivity activity, boolean isClear, boolean isNewAdapter,
			boolean isNotifyData, boolean isDropDown, boolean showProcessDialog) {
		this.activity = activity;
		this.isClear = isClear;
		this.isNewAdapter = isNewAdapter;
		this.isNotifyData = isNotifyData;
		this.isDropDown = isDropDown;
		this.showProcessDialog = showProcessDialog;
	}

	@Override
	public void callback(String result) {
		// The dialog is dismissed only when this request's flag says one was shown.
		if (showProcessDialog) {
			ProgressDialogUtils.dismissProgressDialog();
		}
		if (result == null) {
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
			// 结束下拉刷新和加载更多，加载更多失败时退回页码
			if (!isDropDown) {
				// e.g. load-more raised pageIndex from 2 to 3; after a failure it goes back to 2,
				// so the next try asks for page 3 again.
				activity.pageIndex--;
			}
			activity.listView.onBottomComplete();
			activity.listView.onDropDownComplete(null);
			return;
		}
		activity.parseInterviews(result, isClear, isNewAdapter, isNotifyData, isDropDown);
	}
}
