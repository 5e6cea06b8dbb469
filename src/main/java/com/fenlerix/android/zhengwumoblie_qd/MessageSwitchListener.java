/*
 * Sends the message-switch state to SetUserCheckLogin whenever the PersonalCenter checkbox changes
 * while loggedIn is true. The request carries the activity's deviceId, the stored user_guid, type
 * 1 or 0 and the fixed usercode appmessage.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.utils.PrefsUtil;

import java.util.HashMap;

/**
 * 个人中心的消息开关：登录时把开（type=1）或关（type=0）告诉服务器；注销时不再发送
 */
public class MessageSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private PersonalCenter activity;

	public MessageSwitchListener(PersonalCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// setChecked calls from code, such as the one in PersonalCenterHandler, also arrive here,
		// so a state set in code while loggedIn is true is sent to the server as well.
		if (!activity.loggedIn) {
			return;
		}
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("deviceID", activity.deviceId);
		args.put("adGuid", PrefsUtil.getString(activity, "user_guid", ""));
		args.put("type", isChecked ? "1" : "0");
		args.put("usercode", "appmessage");
		WebServiceHelper.callWebService("http://203.0.113.10/messageNotification/WebService/MessageWebService.asmx",
				"SetUserCheckLogin", args, new WebServiceHelper.Callback() {
					@Override
					public void callback(String result) {
						// Only the exact reply true counts as success; a null result from a failed
						// call also shows the toast.
						if (!"true".equals(result)) {
							Toast.makeText(activity, "消息设置失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
