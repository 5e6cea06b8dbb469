/*
 * Decodes an image file at a power-of-two reduction so that it fits roughly within 480×800. The
 * first pass reads only the bounds, and the second decodes with the chosen sample size.
 */
package com.fenlerix.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片缩小读取，避免附件图片占用过多内存
 */
public class BitmapUtil {
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Doubles the sample size while halving again would still leave the image at least 480
		// wide or 800 tall. For example, 3000×4000 gives 4, which decodes to about 750×1000.
		while (options.outWidth / (inSampleSize * 2) >= MAX_WIDTH
				|| options.outHeight / (inSampleSize * 2) >= MAX_HEIGHT) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static Bitmap decodeFile(String filePath) {
		return getSmallBitmap(filePath);
	}
}
