/*
 * Handler for PersonalCenter that hides the progress dialog on every message. When obj is
 * non-null, the box is checked only if obj equals the String 1, so an Integer 1 would uncheck it.
 * setChecked also fires MessageSwitchListener.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Handler;
import android.os.Message;

import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

/**
 * 个人中心的 handler：关闭进度框，按设备信息设置消息开关（obj 为 type，null 表示没有取到）
 */
public class PersonalCenterHandler extends Handler {
	private PersonalCenter activity;

	public PersonalCenterHandler(PersonalCenter activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ProgressDialogUtils.hideProgressDialog();
		if (msg.obj != null) {
			activity.messageCheckBox.setChecked("1".equals(msg.obj));
		}
	}
}
