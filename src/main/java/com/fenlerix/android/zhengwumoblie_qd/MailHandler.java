/*
 * Handles the GetQAListByUserId SOAP reply for MyEmailActivity. With data, it passes the result
 * text and the isPullToLoad flag to MyEmailActivity.parseMailList. Otherwise it shows a failure
 * toast, stops both list indicators and resets pageIndex.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 我的信件 GetQAListByUserId 的回调
 */
public class MailHandler implements WebServiceHelper.WebServiceCallBack {
	private MyEmailActivity activity;
	private boolean isPullToLoad;

	public MailHandler(MyEmailActivity activity, boolean isPullToLoad) {
		this.activity = activity;
		this.isPullToLoad = isPullToLoad;
	}

	@Override
	public void callBack(SoapObject result) {
		ProgressDialogUtils.hideProgressDialog();
		// 空结果显示为 "anyType{}"，按失败处理
		if (result != null && !result.getProperty("GetQAListByUserIdResult").toString().equals("anyType{}")) {
			MyEmailActivity.parseMailList(activity, result.getProperty("GetQAListByUserIdResult").toString(),
					isPullToLoad);
		} else {
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
			activity.mailListView.onDropDownComplete("获取数据失败！");
			// 加载更多也要结束；页码退回到列表已有的页数，下次加载接着取后一页
			activity.pageIndex = (activity.mailList.size() + activity.pageSize - 1) / activity.pageSize;
			activity.mailListView.onBottomComplete();
		}
	}
}
