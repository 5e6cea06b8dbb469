/*
 * Clears the cached web pages and bitmaps under GovernmentMobile on external storage through
 * MyApplication.clearCache, then confirms with a toast.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.fenlerix.android.utils.MyApplication;

import java.io.File;

/**
 * 个人中心清除缓存对话框的“确定”：删除缓存的网页和图片
 */
public class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	private PersonalCenter activity;

	public ClearCacheConfirmListener(PersonalCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Paths are built from the external storage root, e.g. a root of /sdcard gives
		// /sdcard/GovernmentMobile/web.
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		MyApplication myapp = (MyApplication) activity.getApplication();
		myapp.clearCache(new File(root + "/GovernmentMobile/web"));
		myapp.clearCache(new File(root + "/GovernmentMobile/Bitmap"));
		// The toast is shown whatever clearCache did.
		Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
	}
}
