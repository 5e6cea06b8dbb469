/*
 * Turns the question-type JSON into QuestionStyle entries appended to activity.questionStyles,
 * then installs a fresh adapter and item listener and shows typeDialog with dialogView as its
 * content. Any exception in parsing or setup ends in a toast, and no dialog is shown.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.WindowManager;
import android.widget.Toast;

import com.fenlerix.android.adapter.QuestionStyleAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.bean.QuestionStyle;
import com.fenlerix.android.bean.QuestionType;
import com.fenlerix.android.jsonparse.GetAllQuestionStyleByWeb;

/**
 * 问题类型（GetAllQuestionStyleByWeb，JSON [{"id","name"}]）的返回：填好列表后弹出类型对话框
 */
class QuestionStyleCallback implements WebServiceHelper.Callback {
	private PutQuestionActivity1 activity;

	QuestionStyleCallback(PutQuestionActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String result) {
		ProgressDialogUtils.dismissProgressDialog();
		try {
			for (QuestionType type : GetAllQuestionStyleByWeb.ParseData(result)) {
				QuestionStyle style = new QuestionStyle();
				style.setId(type.getId());
				style.setName(type.getName());
				// Entries are appended, not replaced, so running this twice without clearing
				// questionStyles lists each type twice.
				activity.questionStyles.add(style);
			}
			activity.adapter = new QuestionStyleAdapter(activity, activity.questionStyles);
			activity.messageList.setAdapter(activity.adapter);
			activity.messageList.setOnItemClickListener(activity.itemClickListener);
			// Clearing FLAG_NOT_FOCUSABLE lets the dialog window take focus and key events, such
			// as the back key handled by QuestionDialogKeyListener.
			activity.typeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			activity.typeDialog.show();
			activity.typeDialog.setContentView(activity.dialogView);
		} catch (Exception e) {
			Toast.makeText(activity, "数据获取异常,请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
