/*
 * At process start, fills Constants with the application context, a device id and a string of the
 * device model and Android release, for other code to read. The class can also delete a
 * directory's contents recursively to clear a cache.
 */
package com.fenlerix.android.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Constants.CONTEXT = getApplicationContext();
		Constants.MOBILEIMEI = deviceId();
		Constants.DEVEICEINFO = Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	/** 设备号：IMEI，取不到时用 ANDROID_ID */
	private String deviceId() {
		String id = null;
		try {
			id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to ANDROID_ID when reading the IMEI throws or returns null or empty. The
		// method returns "" rather than null.
		if (id == null || id.equals("")) {
			id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** 删除缓存目录中的文件 */
	public void deleteFile(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFile(f);
			}
			// Subdirectories are emptied first so that their own delete can succeed. The directory
			// passed in is itself kept.
			f.delete();
		}
	}

	/** 清除缓存 */
	public void clearCache(File file) {
		deleteFile(file);
	}
}
