/*
 * Holds a picker entry's label and icon resource. toString returns the label, which callbacks
 * compare to decide what was picked.
 */
package com.fenlerix.android.widget;

import android.content.Context;

/**
 * 附件选择项：名称和图标
 */
public class PickerItem {
	String title;
	int icon;

	public PickerItem(Context context, String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return title;
	}
}
