/*
 * Delegates string preference reads to PrefsUtil, passing the context, key and default value
 * through unchanged.
 */
package com.fenlerix.android.utils;

import android.content.Context;

/**
 * 同 PrefsUtil
 */
public class SpUtils {

	public static String getString(Context context, String key, String defValue) {
		return PrefsUtil.getString(context, key, defValue);
	}
}
