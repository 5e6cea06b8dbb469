/*
 * Adds no behaviour: QuestionTypeAdapter shows each QuestionStyle by getName and tags the row with
 * it, since a QuestionStyle list is accepted where QuestionType entries are expected.
 */
package com.fenlerix.android.adapter;

import android.content.Context;

import com.fenlerix.android.bean.QuestionStyle;

import java.util.List;

/**
 * 问题类型对话框的列表，同 QuestionTypeAdapter
 */
public class QuestionStyleAdapter extends QuestionTypeAdapter {

	public QuestionStyleAdapter(Context context, List<QuestionStyle> list) {
		super(context, list);
	}
}
