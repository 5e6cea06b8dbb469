/*
 * Shows SortModel rows from sort_item with a letter header that appears only above the first row
 * of each starting letter. getView calls getPositionForSection for every row, a linear scan from
 * the top, so the headers only group correctly when the list is already sorted by letter.
 */
package com.fenlerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlerix.android.bean.SortModel;

import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 访谈间列表（按首字母排好序），每个字母的第一行上面显示该字母
 */
public class SortAdapter extends BaseAdapter {
	private Context context;
	private List<? extends SortModel> list;

	public SortAdapter(Context context, List<? extends SortModel> list) {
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

	/** 首字母为 section 的第一行，没有时返回 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// Compares the upper-cased first character of the sort letters with section as an int;
			// e.g. letters starting with "b" match section 'B', which is 66.
			if (list.get(i).GetSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sort_item, null);
		}
		SortModel model = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		catalog.setText(model.GetSortLetters());
		// A row shows its header only when it is the first row with its letter; e.g. for letters
		// A, A, B, rows 0 and 2 show a header and row 1 hides it.
		catalog.setVisibility(position == getPositionForSection(model.GetSortLetters().toUpperCase().charAt(0))
				? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.title)).setText(model.GetName());
		return convertView;
	}
}
