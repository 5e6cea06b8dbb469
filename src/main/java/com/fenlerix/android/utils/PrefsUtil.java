/*
 * Reads and writes strings in the private sp_setting SharedPreferences file, fetching the file
 * afresh on each call. putString uses commit, so the value is written to disk before the call
 * returns.
 */
package com.fenlerix.android.utils;

import android.content.Context;

/**
 * 用户设置（登录信息），保存在 sp_setting
 */
public class PrefsUtil {
	public static final String FILE_NAME = "sp_setting";

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
