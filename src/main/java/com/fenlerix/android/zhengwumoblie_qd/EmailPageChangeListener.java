/*
 * Hides the soft keyboard each time the GovermentEmail pager selects a page. The focused view
 * supplies the window token. The two scroll callbacks exist only to satisfy the interface and do
 * nothing.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 政府信箱切换页面时收起软键盘（信件回复页有搜索框）
 */
class EmailPageChangeListener implements ViewPager.OnPageChangeListener {
	private GovermentEmail activity;

	EmailPageChangeListener(GovermentEmail activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
