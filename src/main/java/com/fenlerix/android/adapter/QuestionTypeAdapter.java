/*
 * Lists QuestionType entries as TextView rows built in code that show getName, accepting a list of
 * any subtype through the wildcard.
 */
package com.fenlerix.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlerix.android.bean.QuestionType;

import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 问题类型列表：每行显示类型名称，行上以 R.id.TAG_VIEWHOLDER_ITEM 标记其类型
 */
public class QuestionTypeAdapter extends BaseAdapter {
	private Context context;
	private List<? extends QuestionType> list;

	public QuestionTypeAdapter(Context context, List<? extends QuestionType> list) {
		this.context = context;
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
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setPadding(20, 20, 20, 20);
		view.setTextSize(16);
		view.setText(list.get(position).getName());
		// The tag is set again on each bind, so a recycled row carries the type it currently
		// shows, and a click handler can read that type from the view.
		view.setTag(R.id.TAG_VIEWHOLDER_ITEM, list.get(position));
		return view;
	}
}
