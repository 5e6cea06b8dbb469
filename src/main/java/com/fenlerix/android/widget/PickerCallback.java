package com.fenlerix.android.widget;

import android.view.View;

/**
 * 附件选择回调：onLoad 在选择框显示时，onSave 在选中一项时（项目的 toString() 为其名称），
 * onClose 在选择框关闭时；onCancel 为取消选择（本选择框没有取消项，不调用）
 */
public interface PickerCallback {
	void onLoad(View view);

	void onSave(Object o);

	void onCancel(Object o);

	void onClose();
}
