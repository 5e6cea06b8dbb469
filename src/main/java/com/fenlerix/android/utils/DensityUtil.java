/*
 * Converts between dp and px using the display density, rounding to the nearest integer by adding
 * 0.5 before truncating.
 */
package com.fenlerix.android.utils;

import android.content.Context;

public class DensityUtil {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 11dp at density 1.5 is 16.5, which rounds to 17px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** px 转 dp */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
