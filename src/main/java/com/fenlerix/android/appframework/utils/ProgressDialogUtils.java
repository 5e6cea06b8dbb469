/*
 * Keeps at most one ProgressDialog app-wide in a static field. showProgressDialog closes any
 * earlier dialog before creating a new one, and dismissProgressDialog closes it if it is showing
 * and drops the reference.
 */
package com.fenlerix.android.appframework.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的进度对话框
 */
public class ProgressDialogUtils {
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static boolean isShow() {
		return progressDialog != null && progressDialog.isShowing();
	}

	public static void dismissProgressDialog() {
		if (isShow()) {
			progressDialog.dismiss();
		}
		// The field is cleared even when the dialog is not showing, so isShow stays false until
		// the next showProgressDialog call.
		progressDialog = null;
	}

	public static void hideProgressDialog() {
		dismissProgressDialog();
	}
}
