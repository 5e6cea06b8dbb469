/*
 * Binds a list of BsfwItem menu entries to rows inflated from zmgt_adapter, setting the title and
 * looking up the icon drawable by its resource name on each bind. A name with no matching drawable
 * resolves to 0, and setBackgroundResource(0) leaves the image with no background.
 */
package com.fenlerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerix.android.bean.BsfwItem;

import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 菜单列表：每行一个图标和标题
 */
public class BsfwAdapter extends BaseAdapter {
	private Context context;
	private List<BsfwItem> items;

	public BsfwAdapter(Context context, List<BsfwItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zmgt_adapter, null);
		}
		BsfwItem item = items.get(position);
		// Stores the item on the row itself under TAG_VIEWHOLDER_ITEM so a click handler can read
		// the entry from the view without going back to the list.
		convertView.setTag(R.id.TAG_VIEWHOLDER_ITEM, item);
		((TextView) convertView.findViewById(R.id.title1)).setText(item.getTitle());
		// 图标按名称取 drawable
		int icon = context.getResources().getIdentifier(item.getIcon(), "drawable", context.getPackageName());
		((ImageView) convertView.findViewById(R.id.left_image)).setBackgroundResource(icon);
		return convertView;
	}
}
