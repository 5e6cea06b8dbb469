/*
 * Handler on the main looper that drives MainActivity2's download dialog. Code 6 carries
 * progressValue in its data bundle and updates the text and bar while the value is below 100; at
 * 100 or more it closes the dialog. Code 5 closes the dialog and reports failure.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 首页2的下载消息：6 显示进度（100 时关闭对话框），5 下载失败
 */
class MainActivity2Handler extends Handler {
	private final MainActivity2 activity;

	MainActivity2Handler(MainActivity2 activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6:
			int progress = msg.getData().getInt("progressValue");
			// For example, 42 shows 42% and sets the bar to 42. The value 100 is never shown,
			// because it closes the dialog instead.
			if (progress < 100) {
				activity.statusText.setText(progress + "%");
				activity.progressBar.setProgress(progress);
			} else {
				activity.downloadDialog.dismiss();
			}
			break;
		case 5:
			activity.downloadDialog.dismiss();
			Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
