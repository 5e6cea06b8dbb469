/*
 * Same type-popup behaviour as TypeClickListener for WirteLetterActivity; it adds nothing.
 */
package com.fenlerix.android.zhengwumoblie_qd;

/**
 * 同 TypeClickListener（点击类型栏）
 */
class SelectClickListener extends TypeClickListener {

	SelectClickListener(WirteLetterActivity activity) {
		super(activity);
	}
}
