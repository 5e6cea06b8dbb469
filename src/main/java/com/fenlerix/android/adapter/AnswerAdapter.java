/*
 * Reuses QuestionAdapter's list, count and text() helper but inflates a different row layout that
 * shows the question together with its reply. Each field goes through text(), so a missing key
 * shows as an empty string.
 */
package com.fenlerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 访谈的问答：每行显示问题（标题、提问人和时间、内容）和回复（回复人和时间、内容，未回复时不显示）
 */
public class AnswerAdapter extends QuestionAdapter {

	public AnswerAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.answer_item, null);
		}
		HashMap<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.answer_title)).setText(text(item.get("title")));
		((TextView) convertView.findViewById(R.id.answer_asker)).setText(text(item.get("nickname")) + "  "
				+ text(item.get("submittime")));
		((TextView) convertView.findViewById(R.id.answer_question)).setText(text(item.get("content")));
		TextView answer = (TextView) convertView.findViewById(R.id.answer_content);
		// The reply block puts the responder and time on one line and the reply body on the next;
		// e.g. responder "A", time "10:00" and content "ok" give "A  10:00\nok".
		answer.setText(text(item.get("responser")) + "  " + text(item.get("responsetime")) + "\n"
				+ text(item.get("responsecontent")));
		// Visibility is set on every bind, not only hidden, so a recycled row from an answered
		// item does not keep showing its reply; only an empty or missing responsecontent hides the
		// block.
		answer.setVisibility(text(item.get("responsecontent")).equals("") ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
