package com.fenlerix.android.utils;

import android.app.Application;

import java.io.File;

public class MyApplication extends Application {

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
			f.delete();
		}
	}

	/** 清除缓存 */
	public void clearCache(File file) {
		deleteFile(file);
	}
}
