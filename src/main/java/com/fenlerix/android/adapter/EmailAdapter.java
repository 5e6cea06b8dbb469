/*
 * Adds nothing to QuestionAdapter; rows use its question_item layout and its title,
 * interviewroomname and begintime keys.
 */
package com.fenlerix.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信件列表（同 QuestionAdapter）：标题、收信部门、时间
 */
public class EmailAdapter extends QuestionAdapter {

	public EmailAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		super(context, list);
	}
}
