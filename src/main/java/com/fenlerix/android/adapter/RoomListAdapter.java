/*
 * Hands a Room list to SortAdapter unchanged, so rows and letter headers come entirely from
 * SortAdapter.
 */
package com.fenlerix.android.adapter;

import android.content.Context;

import com.fenlerix.android.bean.Room;

import java.util.List;

/**
 * 访谈间列表（按首字母排好序），同 SortAdapter
 */
public class RoomListAdapter extends SortAdapter {

	public RoomListAdapter(Context context, List<Room> list) {
		super(context, list);
	}
}
