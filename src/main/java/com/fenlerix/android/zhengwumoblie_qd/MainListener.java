/*
 * A two-method callback: onCallback receives the result string and onError receives the error
 * text.
 */
package com.fenlerix.android.zhengwumoblie_qd;

/**
 * WebService 调用结果的回调（在主线程）
 */
public interface MainListener {
	void onCallback(String result);

	void onError(String error);
}
