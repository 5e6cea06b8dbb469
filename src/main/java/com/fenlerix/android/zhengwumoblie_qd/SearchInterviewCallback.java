/*
 * Handles a page of interview search results for HG_Activity. A null or "anyType{}" result counts
 * as failure, the exact NO_DATA document stops further loading through setHasMore(false), and
 * anything else switches from the room frame to the results list and is passed to parseInterviews
 * with isClearList.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

/**
 * 按关键字搜索访谈（GetInterviewsBySearchKey / GetOverInterviewsBySearchKey）的返回
 */
class SearchInterviewCallback implements WebServiceHelper.Callback {
	/** 访谈列表没有数据时的返回 */
	static final String NO_DATA = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><elements des=\"访谈信息\">0</elements>";

	private HG_Activity activity;
	/**
	 * True when this page starts a new search or refresh; false for a load-more, whose failure
	 * steps pageIndex back by one.
	 */
	private boolean isClearList;

	SearchInterviewCallback(HG_Activity activity, String methodName, boolean isClearList) {
		this.activity = activity;
		this.isClearList = isClearList;
	}

	@Override
	public void callback(String result) {
		if (result == null || result.equals("anyType{}")) {
			Toast.makeText(activity, "获取数据失败", Toast.LENGTH_LONG).show();
			// 加载更多失败，退回页码
			if (!isClearList) {
				activity.pageIndex--;
			}
		} else if (result.equals(NO_DATA)) {
			Toast.makeText(activity, "没有数据", Toast.LENGTH_LONG).show();
			activity.listView.setHasMore(false);
		} else {
			activity.listView.setVisibility(View.VISIBLE);
			activity.frameLayout.setVisibility(View.GONE);
			activity.parseInterviews(result, isClearList);
		}
		if (ProgressDialogUtils.isShow()) {
			ProgressDialogUtils.dismissProgressDialog();
		}
		// 没有显示新的一页时（无数据、失败或解析出错）也结束下拉刷新和加载更多
		activity.listView.onBottomComplete();
		activity.listView.onDropDownComplete(null);
	}
}
