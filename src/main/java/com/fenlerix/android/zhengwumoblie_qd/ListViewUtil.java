/*
 * Passes fitHeight calls unchanged to ActivityHelper.setListViewHeight.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.ListView;

import com.fenlerix.android.utils.ActivityHelper;

/**
 * 同 ActivityHelper.setListViewHeight
 */
class ListViewUtil {

	static void fitHeight(ListView listView) {
		ActivityHelper.setListViewHeight(listView);
	}
}
