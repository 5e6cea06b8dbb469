/*
 * Opens the tapped attachment through an ACTION_VIEW intent on its fileurl, letting the system
 * pick the app.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 点击附件：用能打开该地址的应用打开附件（fileurl）
 */
class AttachmentClickListener implements AdapterView.OnItemClickListener {
	private EmailMessageActivity activity;

	AttachmentClickListener(EmailMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row item is expected to be a HashMap holding a fileurl entry.
		String url = ((HashMap<?, ?>) activity.accessoryAdapter.getItem(position)).get("fileurl").toString();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
