/*
 * Takes the name of the tapped unit and writes it into the receiver field of the open
 * WirteLetterActivity1. It then removes the chooser from ActivityHelper and closes it with a slide
 * animation.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;
import android.widget.ExpandableListView;

import com.fenlerix.android.utils.ActivityHelper;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 选中收件单位：填到写信界面的“收件单位”，关闭选择界面
 */
class AddresseeChildClickListener implements ExpandableListView.OnChildClickListener {
	private AddresseeActivity activity;

	AddresseeChildClickListener(AddresseeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The group position indexes the departments and the child position indexes that
		// department's attributes list.
		String unit = activity.departments.get(groupPosition).getAttributes().get(childPosition);
		// When no letter screen instance exists, nothing is filled in, but the chooser still
		// closes.
		if (WirteLetterActivity1.currentInstance != null) {
			WirteLetterActivity1.currentInstance.receiverEdit.setText(unit);
		}
		ActivityHelper.removeActivity(activity);
		activity.finish();
		// Called after finish so it sets the exit animation for this close.
		activity.overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
		// Returning true marks the click as handled.
		return true;
	}
}
