/*
 * Copies each selected page index into the process-wide AppGlobals.currentTab; the activity
 * argument is not kept.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.support.v4.view.ViewPager;

import com.fenlerix.android.utils.AppGlobals;

/**
 * 信息公开翻页：记下当前的 Tab，下次打开时仍在这一页
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	TabPageChangeListener(InformationFragmentActivity activity) {
	}

	@Override
	public void onPageSelected(int position) {
		AppGlobals.currentTab = position;
	}
}
