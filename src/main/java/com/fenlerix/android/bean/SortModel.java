/*
 * Plain holder for a display name, its sort letters, an item GUID and a room info key; every field
 * stays null until its setter runs, and nothing is checked or converted.
 */
package com.fenlerix.android.bean;

public class SortModel {
	private String name;
	private String sortLetters;
	private String item_guid;
	private String roomInfoKey;

	public String GetName() {
		return name;
	}

	public void SetName(String name) {
		this.name = name;
	}

	public void SetItemGuid(String item_guid) {
		this.item_guid = item_guid;
	}

	public String GetItemGuid() {
		return item_guid;
	}

	public String GetSortLetters() {
		return sortLetters;
	}

	public void SetSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getRoomInfoKey() {
		return roomInfoKey;
	}

	public void setRoomInfoKey(String roomInfoKey) {
		this.roomInfoKey = roomInfoKey;
	}
}
