/*
 * Dialog that uses the CustomProgressDialog style and the customprogressdialog layout.
 * createDialog sets the content view, which setMessage needs because it looks up id_tv_loadingmsg
 * in that layout.
 */
package com.fenlerix.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 自定义加载对话框：转圈和提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		return dialog;
	}

	/** 设置提示文字 */
	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(strMessage);
	}
}
