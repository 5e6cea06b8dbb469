/*
 * Handles the SOAP letter-info reply for EmailMessageActivity, dismissing the progress dialog
 * first. A null reply becomes the same anyType{} text as an empty result, so both show one failure
 * toast. Any other text goes to parseLetterInfo.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 信件信息的返回：交给 parseLetterInfo 显示
 */
class LetterInfoCallback implements WebServiceHelper.WebServiceCallBack {
	private EmailMessageActivity activity;

	LetterInfoCallback(EmailMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callBack(SoapObject result) {
		ProgressDialogUtils.dismissProgressDialog();
		String text = result == null ? "anyType{}" : result.getProperty("AppGetLetterInfoByWebResult").toString();
		if (text.equals("anyType{}")) {
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
		} else {
			activity.parseLetterInfo(text);
		}
	}
}
