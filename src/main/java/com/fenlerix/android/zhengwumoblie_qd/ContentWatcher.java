/*
 * Sets the share screen's counter to the content length after each edit. The other two watcher
 * callbacks are empty.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 分享内容改变时更新字数
 */
class ContentWatcher implements TextWatcher {
	private final SharedSina activity;

	ContentWatcher(SharedSina activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts characters, e.g. typing "hello" shows 5.
		activity._textNum.setText(String.valueOf(s.length()));
	}
}
