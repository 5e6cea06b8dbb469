/*
 * Starts a DownloadUpdate for the new version, named from the app name plus ".apk", with the
 * address and length taken from dataBean and the activity handler passed in.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Notification;
import android.content.DialogInterface;

import com.fenlerix.android.utils.DownloadUpdate;

/**
 * 新版本提醒：确定，下载新版本，进度显示在通知栏
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	private final MainActivity1 activity;

	UpdateConfirmListener(MainActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DownloadUpdate(activity.dataBean.GetAppName() + ".apk", activity.dataBean.GetAppUrl(),
				activity.dataBean.GetAppLength(), activity, activity.handler) {
			@Override
			protected Notification showNotification(String fileName) {
				// The download asks for its notification here; the activity builds it and returns
				// its downloadNotification field.
				activity.showDownloadNotification(fileName);
				return activity.downloadNotification;
			}
		}.start();
	}
}
