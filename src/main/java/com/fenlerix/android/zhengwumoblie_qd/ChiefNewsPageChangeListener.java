/*
 * Page change listener that keeps every no-op default of SimpleOnPageChangeListener.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.support.v4.view.ViewPager;

/**
 * 政务要闻翻页：Tab 的选中由 TabPageControl 自己切换，这里不用另做什么
 */
class ChiefNewsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	ChiefNewsPageChangeListener(ChiefNewsActivity activity) {
	}
}
