/*
 * Handles the review-list result for HG_Activity in three cases. Null or anyType{} is a failure.
 * The SearchInterviewCallback.NO_DATA marker means no more pages. Anything else replaces
 * frameLayout with the list and goes to parseInterviews. In every case the progress dialog is
 * dismissed if it was requested, and both list indicators are stopped.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

/**
 * 所选访谈间的访谈回顾（GetOverInterviews）的返回
 */
class InterviewListCallback implements WebServiceHelper.Callback {
	private HG_Activity activity;
	private boolean isClearList;
	private boolean showProcessDialog;

	InterviewListCallback(HG_Activity activity, boolean isClearList, boolean showProcessDialog) {
		this.activity = activity;
		this.isClearList = isClearList;
		this.showProcessDialog = showProcessDialog;
	}

	@Override
	public void callback(String result) {
		if (result == null || result.equals("anyType{}")) {
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_LONG).show();
			// 加载更多失败，退回页码
			if (!isClearList && activity.pageIndex > 1) {
				activity.pageIndex--;
			}
		} else if (result.equals(SearchInterviewCallback.NO_DATA)) {
			Toast.makeText(activity, "暂无数据", Toast.LENGTH_LONG).show();
			// Marks the list as having no further pages, so NO_DATA ends paging instead of
			// reporting an error.
			activity.listView.setHasMore(false);
		} else {
			activity.listView.setVisibility(View.VISIBLE);
			activity.frameLayout.setVisibility(View.GONE);
			activity.parseInterviews(result, isClearList);
		}
		if (showProcessDialog) {
			ProgressDialogUtils.dismissProgressDialog();
		}
		// 没有显示新的一页时（无数据、失败或解析出错）也结束下拉刷新和加载更多
		activity.listView.onBottomComplete();
		activity.listView.onDropDownComplete(null);
	}
}
