/*
 * Handles a tap in PutQuestionActivity1's type dialog: the position indexes questionStyles
 * directly, so the list order must match the adapter's; the style id becomes queType and its name
 * is shown.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;
import android.widget.AdapterView;

import com.fenlerix.android.bean.QuestionStyle;

/**
 * 问题类型对话框选中一项：记下类型编号，显示类型名
 */
class QuestionTypeItemClickListener implements AdapterView.OnItemClickListener {
	private PutQuestionActivity1 activity;

	QuestionTypeItemClickListener(PutQuestionActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QuestionStyle style = activity.questionStyles.get(position);
		activity.queType = style.getId();
		activity.questionTypeView.setText(style.getName());
		activity.typeDialog.dismiss();
	}
}
