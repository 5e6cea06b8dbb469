/*
 * Reports the outcome of a rating submission: a null SOAP result toasts failure directly;
 * otherwise a what 1 message carrying the success or failure text goes to the activity's handler.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Message;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 评分提交的返回："true" 为成功
 */
class SaveDegreeCallback implements WebServiceHelper.WebServiceCallBack {
	private EmailMessageActivity activity;

	SaveDegreeCallback(EmailMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callBack(SoapObject result) {
		ProgressDialogUtils.dismissProgressDialog();
		if (result == null) {
			Toast.makeText(activity, "提交失败！", Toast.LENGTH_LONG).show();
			return;
		}
		Message msg = new Message();
		msg.what = 1;
		// Only the exact string "true" counts as success; any other value, such as "True", is
		// reported as failure.
		msg.obj = result.getProperty("SaveDegreeDataResult").toString().equals("true") ? "评论成功" : "评论失败";
		activity.handler.sendMessage(msg);
	}
}
