package com.fenlerix.android.widget;

import android.view.View;

/**
 * 附件选择回调：onLoad 在选择框显示时，onSave 在选中一项时（项目的 toString() 为其名称）
 */
public interface PickerCallback {
	void onLoad(View view);

	void onSave(Object o);
}
