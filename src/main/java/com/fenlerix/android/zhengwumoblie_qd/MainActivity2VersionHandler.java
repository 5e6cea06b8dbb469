/*
 * Runs MainActivity2's update flow. callBack uses MainActivity1VersionHandler.isNewVersion to fill
 * dataBean and, on a new version, shows versionDialog with this object as the confirm handler.
 * Confirming inflates the progress layout and stores its bar and text on the activity, where
 * MainActivity2Handler updates them. It then starts DownloadUpdate with activity.handler.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.utils.DownloadUpdate;

import org.ksoap2.serialization.SoapObject;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 首页2的版本检查：有新版本时提示，确定后下载，进度显示在对话框中（MainActivity2Handler）
 */
class MainActivity2VersionHandler implements WebServiceHelper.WebServiceCallBack, DialogInterface.OnClickListener {
	private final MainActivity2 activity;

	MainActivity2VersionHandler(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void callBack(SoapObject result) {
		if (MainActivity1VersionHandler.isNewVersion(activity, result, activity.dataBean)) {
			activity.versionDialog = new AlertDialog.Builder(activity).setTitle("新版本提醒")
					.setMessage("下载新示例政务网最新版本").setPositiveButton("确定", this)
					.setNegativeButton("取消", null).create();
			activity.versionDialog.show();
		}
	}

	/** 确定：显示下载进度对话框并开始下载 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// progressBar and statusText are assigned before DownloadUpdate is started with
		// activity.handler, so progress messages handled by MainActivity2Handler find them set.
		View view = LayoutInflater.from(activity).inflate(R.layout.versiondialog, null);
		activity.progressBar = (ProgressBar) view.findViewById(R.id.progtessBar);
		activity.statusText = (TextView) view.findViewById(R.id.proleght);
		activity.statusText.setText("0%");
		// setCancelable(false) stops back from closing the dialog, so only MainActivity2Handler
		// dismisses it, at 100 percent or on code 5.
		activity.downloadDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
		activity.downloadDialog.show();
		// The file name is the app name from the version reply plus .apk. The url and length also
		// come from dataBean as filled by isNewVersion.
		new DownloadUpdate(activity.dataBean.GetAppName() + ".apk", activity.dataBean.GetAppUrl(),
				activity.dataBean.GetAppLength(), activity, activity.handler).start();
	}
}
