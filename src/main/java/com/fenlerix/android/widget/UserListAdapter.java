/*
 * Adapter that turns a list of strings into padded TextView rows. Taps are reported as messages to
 * the supplied Handler rather than through the list's item listener.
 */
package com.fenlerix.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出列表的适配器：点击一行时向 handler 发送消息（arg1 为行号，obj 为该行文字）
 */
public class UserListAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private Handler handler;

	public UserListAdapter(Context context, List<String> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is. Text, padding and size are all set again below, so
		// nothing left over from its old row shows.
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setPadding(20, 20, 20, 20);
		view.setTextSize(16);
		view.setText(list.get(position));
		// A new listener replaces the recycled view's old one, so the position it captures is
		// always this row's.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// what is 1, arg1 is the row, arg2 is 0 and obj is the row text, e.g. tapping row
				// 2 of [a, b, c] sends arg1 = 2 and obj "c".
				Message msg = handler.obtainMessage(1, position, 0, list.get(position));
				handler.sendMessage(msg);
			}
		});
		return view;
	}
}
