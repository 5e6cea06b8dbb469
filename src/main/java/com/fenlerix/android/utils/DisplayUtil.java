/*
 * Forwards dip2px to DensityUtil, so its results match DensityUtil exactly.
 */
package com.fenlerix.android.utils;

import android.content.Context;

/**
 * 同 DensityUtil
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}
}
