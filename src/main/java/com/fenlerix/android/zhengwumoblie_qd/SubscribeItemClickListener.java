/*
 * Toggles the tapped channel in the shared subscription list: if an entry with the same link is
 * already present it is removed, otherwise the item is appended. The list is then saved through
 * subscribeStore, and the adapter is refreshed so the checked state redraws.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.view.View;
import android.widget.AdapterView;

import com.fenlerix.android.adapter.SubscribeAdapter;
import com.fenlerix.android.bean.FavoriteItem;

import java.util.List;

/**
 * 选择订阅栏目：点击未订阅的栏目订阅，点击已订阅的栏目退订，并保存到本机
 */
public class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
	private SubscribeListActivity activity;

	public SubscribeItemClickListener(SubscribeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FavoriteItem item = activity.subscribeItems.get(position);
		// 与 SubscribeListActivity 的 selectedItems 是同一个列表
		List<FavoriteItem> selected = MySubscribeActivity.subscribeList;
		int index = SubscribeAdapter.indexOf(selected, item.link);
		if (index >= 0) {
			selected.remove(index);
		} else {
			selected.add(item);
		}
		activity.subscribeStore.save(selected);
		activity.listAdapter.notifyDataSetChanged();
	}
}
