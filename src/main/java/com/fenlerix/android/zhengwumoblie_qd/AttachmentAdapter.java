/*
 * Adapter that shows each attachment of either letter screen as a padded TextView holding its
 * name. It keeps a reference to the activity's attachments list rather than a copy. After that
 * list changes, notifyDataSetChanged is enough to refresh the rows.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlerix.android.bean.Attachment;

import java.util.List;

/**
 * 写信界面已添加的附件，每行显示附件名称
 */
class AttachmentAdapter extends BaseAdapter {
	private Context context;
	private List<Attachment> attachments;

	AttachmentAdapter(WirteLetterActivity activity) {
		context = activity;
		// Keeps the same list object, so additions made by the activity show up here.
		attachments = activity.attachments;
	}

	AttachmentAdapter(WirteLetterActivity1 activity) {
		context = activity;
		attachments = activity.attachments;
	}

	@Override
	public int getCount() {
		return attachments.size();
	}

	@Override
	public Object getItem(int position) {
		return attachments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and their text and padding are set again for the current row.
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setPadding(20, 15, 20, 15);
		view.setText(attachments.get(position).getName());
		return view;
	}
}
