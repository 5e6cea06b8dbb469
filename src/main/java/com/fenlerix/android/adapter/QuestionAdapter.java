/*
 * Base adapter over a list of string-keyed maps, inflating question_item rows. Subclasses reuse
 * the protected context, list and text() while overriding getView with their own layouts, and
 * DepartmentAdapter wraps an instance and swaps its list through setList.
 */
package com.fenlerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 访谈、问题、信件列表：每行显示标题（title）、访谈间或部门（interviewroomname）、时间（begintime）
 */
public class QuestionAdapter extends BaseAdapter {
	protected Context context;
	/**
	 * Protected so subclasses read the rows directly; it is held by reference, not copied.
	 */
	protected ArrayList<HashMap<String, Object>> list;

	public QuestionAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only replaces the reference; notifyDataSetChanged still has to be called for the list to
	 * redraw.
	 */
	public void setList(ArrayList<HashMap<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.question_item, null);
		}
		HashMap<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(text(item.get("title")));
		((TextView) convertView.findViewById(R.id.item_room)).setText(text(item.get("interviewroomname")));
		((TextView) convertView.findViewById(R.id.item_time)).setText(text(item.get("begintime")));
		return convertView;
	}

	protected static String text(Object value) {
		// Turns any value into display text with null mapped to an empty string; e.g. an Integer 5
		// becomes "5".
		return value == null ? "" : value.toString();
	}
}
