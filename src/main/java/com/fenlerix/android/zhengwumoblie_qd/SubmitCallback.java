/*
 * Handles the SOAP result of submitting a letter: null means no connection and the string "false"
 * means rejection. Any other value is taken as the query code: it is stored on the activity, the
 * activity is removed from ActivityHelper, and then the query-code dialog appears.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.utils.ActivityHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 提交信件的返回：成功时为查询码，提示用户牢记
 */
class SubmitCallback implements WebServiceHelper.WebServiceCallBack {
	private WirteLetterActivity activity;

	SubmitCallback(WirteLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callBack(SoapObject result) {
		activity.progressDialog.dismiss();
		if (result == null) {
			Toast.makeText(activity, "无法连接服务器，请确认网络连接", Toast.LENGTH_SHORT).show();
			return;
		}
		String code = result.getProperty("SaveSubmitDataByWebResult").toString();
		if (code.equals("false")) {
			Toast.makeText(activity, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.queryCode = code;
		ActivityHelper.removeActivity(activity);
		WirteLetterActivity.showQueryCodeDialog(activity);
	}
}
