/*
 * Backs a list of attachments: each map in the list becomes one plain TextView row built in code,
 * with no layout file, and getItem hands the caller the whole map rather than just the name.
 */
package com.fenlerix.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 信件附件列表：每行显示附件名称（filename），getItem 返回含 fileurl 的整行
 */
public class AccessoryAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> list;
	private Context context;

	public AccessoryAdapter(List<HashMap<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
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
		// Recycled rows can only be TextViews created here, so the cast holds as long as this
		// adapter's views are not mixed with views from another adapter.
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setPadding(20, 20, 20, 20);
		view.setTextSize(16);
		view.setTextColor(0xFF1E5AA8);
		// A missing filename key gives null, which is shown as an empty row rather than the text
		// "null".
		Object name = list.get(position).get("filename");
		view.setText(name == null ? "" : name.toString());
		return view;
	}
}
