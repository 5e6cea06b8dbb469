/*
 * Reuses QuestionAdapter's list and text() helper but inflates interview_item and fills four text
 * views from the title, guestname, begintime and status keys of each map.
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
 * 在线访谈列表：每行显示标题、嘉宾、开始时间和状态
 */
public class InterviewAdapter extends QuestionAdapter {

	public InterviewAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.interview_item, null);
		}
		// Every field goes through text(), so a row missing a key shows an empty field instead of
		// the word null.
		HashMap<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.interview_title)).setText(text(item.get("title")));
		((TextView) convertView.findViewById(R.id.interview_guest)).setText(text(item.get("guestname")));
		((TextView) convertView.findViewById(R.id.interview_time)).setText(text(item.get("begintime")));
		((TextView) convertView.findViewById(R.id.interview_status)).setText(text(item.get("status")));
		return convertView;
	}
}
