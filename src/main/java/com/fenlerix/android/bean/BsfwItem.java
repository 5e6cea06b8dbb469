/*
 * Holds a menu item's title, url and icon. setImage forwards to setIcon and setLink to setUrl, so
 * both naming schemes fill the same two fields, which are read back through getIcon and getUrl.
 */
package com.fenlerix.android.bean;

/**
 * 菜单项：标题、链接地址、图标（drawable 名称）。
 * 办事服务用 setUrl/setIcon，政民互动用 setLink/setImage，是同样的两个字段
 */
public class BsfwItem {
	private String title;
	private String url;
	private String icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setImage(String image) {
		setIcon(image);
	}

	public void setLink(String link) {
		setUrl(link);
	}
}
