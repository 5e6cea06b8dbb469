/*
 * Handles one page of the letter list. Valid text goes to parseEmails with the refresh and
 * pull-down flags. A null result or anyType{} dismisses the progress dialog and shows a toast,
 * rolls back the page for loads that are not refreshes, and ends the list's loading states.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 信件列表的返回：交给 GovermentEmailActivitiy.parseEmails，失败时提示并结束加载状态
 */
class EmailListCallback implements WebServiceHelper.WebServiceCallBack {
	private GovermentEmailActivitiy activity;
	private boolean rereash;
	private boolean down;

	EmailListCallback(GovermentEmailActivitiy activity, boolean rereash, boolean down) {
		this.activity = activity;
		this.rereash = rereash;
		this.down = down;
	}

	@Override
	public void callBack(SoapObject result) {
		if (result != null) {
			String text = result.getProperty("GetAllQAListByPageResult").toString();
			if (!text.equals("anyType{}")) {
				GovermentEmailActivitiy.parseEmails(activity, text, rereash, down);
				// Success returns here, so none of the failure steps below run.
				return;
			}
		}
		ProgressDialogUtils.dismissProgressDialog();
		Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
		if (!rereash) {
			// 首次加载或加载更多失败：页码退回，再试时取的还是这一页
			activity.pageIndex--;
		}
		activity.listView.onBottomComplete();
		// Drop-down completion is signalled only when this request was a pull-down.
		if (down) {
			activity.listView.onDropDownComplete("获取数据失败！");
		}
	}
}
