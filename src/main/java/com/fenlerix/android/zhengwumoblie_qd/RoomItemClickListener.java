/*
 * Opens HG_DepartmentActivity with the tapped room's guid. Taps are ignored whenever the search
 * box holds any text, spaces included, because the raw text is compared with an empty string.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlerix.android.bean.Room;

/**
 * 点访谈间（搜索框为空时）：打开该访谈间的访谈回顾
 */
class RoomItemClickListener implements AdapterView.OnItemClickListener {
	private HG_Activity activity;

	RoomItemClickListener(HG_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.searchEditText.getText().toString().equals("")) {
			Intent intent = new Intent(activity, HG_DepartmentActivity.class);
			intent.putExtra("guid", ((Room) activity.roomListAdapter.getItem(position)).GetItemGuid());
			activity.startActivity(intent);
		}
	}
}
