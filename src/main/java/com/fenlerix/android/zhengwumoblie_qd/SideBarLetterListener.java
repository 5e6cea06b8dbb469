/*
 * Scrolls the room list to the first room under the touched letter, taken as the first character
 * of s; an empty room list or a position of -1 leaves the list where it is.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import com.fenlerix.android.bean.SideBar;

/**
 * 访谈回顾右侧字母条：跳到该字母的第一个访谈间
 */
class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {
	private HG_Activity activity;

	SideBarLetterListener(HG_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if (activity.roomList.size() > 0) {
			int position = activity.roomListAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				activity.roomListView.setSelection(position);
			}
		}
	}
}
