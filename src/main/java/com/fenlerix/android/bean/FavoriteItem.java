/*
 * Record with public fields. setCode writes link and setDescription writes title, so subscription
 * codes and text reuse those fields.
 */
package com.fenlerix.android.bean;

/**
 * 收藏或订阅的一项。订阅栏目的编号记在 link，说明记在 title
 */
public class FavoriteItem {
	public String title;
	public String link;
	public String time;

	public void setCode(String code) {
		link = code;
	}

	public void setDescription(String description) {
		title = description;
	}
}
