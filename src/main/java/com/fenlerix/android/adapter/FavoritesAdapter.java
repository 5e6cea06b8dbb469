/*
 * Binds FavoriteItem objects to rows inflated from favorites_item, reading the public title and
 * time fields directly. The list is held by reference, so the caller owns it and has to notify the
 * adapter after changing it.
 */
package com.fenlerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlerix.android.bean.FavoriteItem;

import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 收藏夹列表：每行显示标题和收藏时间
 */
public class FavoritesAdapter extends BaseAdapter {
	private Context context;
	private List<FavoriteItem> list;

	public FavoritesAdapter(Context context, List<FavoriteItem> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.favorites_item, null);
		}
		// Both text views of a recycled row are overwritten here, so no stale title or time
		// survives reuse.
		FavoriteItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.item_time)).setText(item.time);
		return convertView;
	}
}
