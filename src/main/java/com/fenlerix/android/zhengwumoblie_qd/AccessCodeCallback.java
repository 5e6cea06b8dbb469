/*
 * Handles the server's answer to a query-code check. The returned letter guid must equal the
 * activity's letterGuid. Only then does it close the code dialog, mark the letter public and
 * request the full letter with the entered code, passing the result to LetterInfoCallback.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.PrefsUtil;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 验证不公开信件的查询码：正确时关闭对话框，带查询码重新获取信件全文
 */
class AccessCodeCallback implements WebServiceHelper.WebServiceCallBack {
	private EmailMessageActivity activity;

	AccessCodeCallback(EmailMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callBack(SoapObject result) {
		// Dismissed before any branch, so the progress dialog never stays up after a failure.
		ProgressDialogUtils.dismissProgressDialog();
		if (result == null) {
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		String guid = result.getProperty("GetQueGuidBySeekCodeResult").toString();
		// Any value other than the exact letterGuid is treated as a wrong code, whatever the
		// server sent.
		if (!guid.equals(activity.letterGuid)) {
			Toast.makeText(activity, "查询码不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.accessCodeDialog.dismiss();
		// 有了正确的查询码，信件按公开的显示
		activity.letterStatus = "公开";
		ProgressDialogUtils.showProgressDialog(activity, "正在获取数据...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("letterGuid", activity.letterGuid);
		// Falls back to an empty string when no user guid is stored.
		params.put("adGuid", PrefsUtil.getString(activity, "user_guid", ""));
		// The field is read again here, so the code sent is the one just checked unless the user
		// has edited it since.
		params.put("seekCode", activity.accessCodeEdit.getText().toString());
		WebServiceHelper.callWebService(
				"http://govmail.example/ProjectWebService/WebService/ZFXXWebService.asmx",
				"AppGetLetterInfoByWeb",
				params,
				new LetterInfoCallback(activity));
	}
}
