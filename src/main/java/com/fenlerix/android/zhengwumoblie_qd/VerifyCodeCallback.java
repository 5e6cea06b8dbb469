/*
 * Checks the seek code before a letter is rated. A null answer dismisses the progress dialog and
 * shows a toast. A guid equal to the activity's letterGuid goes on to submitDegree. Any other
 * answer posts message 1 to the activity's handler with the error text.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Message;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 评分前验证查询码：查询码属于本信件时提交评分（进度框留到评分提交完）
 */
class VerifyCodeCallback implements WebServiceHelper.WebServiceCallBack {
	private EmailMessageActivity activity;

	VerifyCodeCallback(EmailMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callBack(SoapObject result) {
		if (result == null) {
			ProgressDialogUtils.dismissProgressDialog();
			Toast.makeText(activity, "提交失败！", Toast.LENGTH_LONG).show();
			return;
		}
		String guid = result.getProperty("GetQueGuidBySeekCodeResult").toString();
		if (guid.equals(activity.letterGuid)) {
			activity.submitDegree();
			return;
		}
		Message msg = new Message();
		msg.what = 1;
		// The answer "false" gives 验证码不正确; a guid that belongs to some other letter gives 验证码错误.
		msg.obj = guid.equals("false") ? "验证码不正确" : "验证码错误";
		activity.handler.sendMessage(msg);
	}
}
