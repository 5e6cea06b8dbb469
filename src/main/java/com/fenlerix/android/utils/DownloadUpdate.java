/*
 * Thread that downloads an update file over HTTP into GovernmentMobile/ on external storage, then
 * opens the system package installer on it. Progress goes to the handler as message 6. When the
 * thread is built with a CordovaWebviewActivity, progress also goes to that activity's download
 * notification. Any failure deletes the partial file, cancels the notification and sends message
 * 5. The work runs in run(), so callers start the thread with start() to keep it off their own
 * thread.
 */
package com.fenlerix.android.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.fenlerix.android.cordova.webview.CordovaWebviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 下载新版本安装包：进度以消息 6（progressValue）报告，失败发消息 5，完成后打开安装界面。
 * 进度同时显示在 showNotification 给出的通知上（没有通知时不显示）
 */
public class DownloadUpdate extends Thread {
	/** 下载进度通知的编号 */
	public static final int NOTICE_ID = 519;

	private String fileName;
	private String url;
	private String fileLength;
	private Context context;
	private CordovaWebviewActivity activity;
	private Handler handler;
	private NotificationManager notificationManager;
	private Notification notification;

	public DownloadUpdate(String fileName, String url, String fileLength, CordovaWebviewActivity activity,
			Handler handler) {
		// Delegates to the other constructor first, then stores the activity, whose presence alone
		// enables the notification.
		this(fileName, url, fileLength, (Context) activity, handler);
		this.activity = activity;
	}

	public DownloadUpdate(String fileName, String url, String fileLength, Context context, Handler handler) {
		this.fileName = fileName;
		this.url = url;
		this.fileLength = fileLength;
		this.context = context;
		this.handler = handler;
	}

	/** 显示下载进度通知（编号 NOTICE_ID），返回它；没有通知时返回 null */
	protected Notification showNotification(String fileName) throws Exception {
		// Without an activity, notification stays null and sendProgress only messages the handler.
		if (activity == null) {
			return null;
		}
		activity.addDownloadNotification(fileName, NOTICE_ID);
		return activity.downloadNotification;
	}

	/** 下载文件的保存位置 */
	public static File getApkFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory(), "GovernmentMobile/" + fileName);
	}

	@Override
	public void run() {
		File file = getApkFile(fileName);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			notification = showNotification(fileName);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			long total = conn.getContentLength();
			// When the server gives no content length, the fileLength string is parsed as the
			// total. A string that cannot be parsed throws and takes the failure path.
			if (total <= 0) {
				total = Long.parseLong(fileLength);
			}
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			long count = 0;
			int last = -1;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				// The percentage is truncated: 2048 of 10000 bytes gives 20. Only changed values
				// below 100 are sent, so the handler gets at most one message per percent, and 100
				// arrives once, after the streams are closed.
				int progress = (int) (count * 100 / total);
				if (progress != last && progress < 100) {
					last = progress;
					sendProgress(progress);
				}
			}
			out.close();
			in.close();
			sendProgress(100);
			// Removes the progress notification before the installer is launched.
			notificationManager.cancel(NOTICE_ID);
			// 安装新版本
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			notificationManager.cancel(NOTICE_ID);
			handler.sendEmptyMessage(5);
		}
	}

	/**
	 * Updates the pb progress bar and the down_rate text in the notification's custom view, then
	 * re-posts it under the same id to refresh it. After that it sends message 6 with the value
	 * under "progressValue".
	 */
	private void sendProgress(int progress) {
		if (notification != null) {
			notification.contentView.setProgressBar(R.id.pb, 100, progress, false);
			notification.contentView.setTextViewText(R.id.down_rate, progress + "%");
			notificationManager.notify(NOTICE_ID, notification);
		}
		Message msg = new Message();
		msg.what = 6;
		Bundle bundle = new Bundle();
		bundle.putInt("progressValue", progress);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
