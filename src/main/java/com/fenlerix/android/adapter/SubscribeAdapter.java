/*
 * Lists FavoriteItem columns in subscribe_item rows. With the two-argument constructor the check
 * box is hidden. With a selected list, each row's box is ticked when an item with the same link
 * appears in it, found through the static indexOf, which other code can also call.
 */
package com.fenlerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenlerix.android.bean.FavoriteItem;

import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 订阅列表：每行显示栏目说明。给了已订阅的列表时（选择栏目），勾选其中已有的栏目（按编号 link 比较）
 */
public class SubscribeAdapter extends BaseAdapter {
	private Context context;
	private List<FavoriteItem> list;
	/**
	 * Null means a plain list with no check boxes.
	 */
	private List<FavoriteItem> selected;

	public SubscribeAdapter(Context context, List<FavoriteItem> list) {
		this(context, list, null);
	}

	public SubscribeAdapter(Context context, List<FavoriteItem> list, List<FavoriteItem> selected) {
		this.context = context;
		this.list = list;
		this.selected = selected;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, null);
		}
		FavoriteItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(item.title);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.item_check);
		if (selected == null) {
			check.setVisibility(View.GONE);
		} else {
			// The checked state is recomputed on every bind from selected, so a recycled row never
			// keeps a previous item's tick.
			check.setChecked(indexOf(selected, item.link) >= 0);
		}
		return convertView;
	}

	/** 编号为 code 的栏目在 items 中的位置，没有为 -1 */
	public static int indexOf(List<FavoriteItem> items, String code) {
		for (int i = 0; i < items.size(); i++) {
			// Matching is by link string equality, not object identity, so different FavoriteItem
			// instances with the same link count as the same column, and the first match wins.
			if (items.get(i).link.equals(code)) {
				return i;
			}
		}
		return -1;
	}
}
