/*
 * Package-local shortcut that passes the same list straight to ActivityHelper.setListViewHeight.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.ListView;

import com.fenlerix.android.utils.ActivityHelper;

/**
 * 同 ActivityHelper.setListViewHeight
 */
class ListHeightUtil {

	static void setListViewHeight(ListView listView) {
		ActivityHelper.setListViewHeight(listView);
	}
}
