/*
 * Holds a menu item's image name and two title strings. Each starts as an empty string, so the
 * getters return null only if a setter was given null.
 */
package com.fenlerix.android.bean;

/**
 * 政民沟通菜单项：图标名、标题、说明
 */
public class ZMGT_Bean {
	private String imageName = "";
	private String title1 = "";
	private String title2 = "";

	public void SetImageName(String imageName) {
		this.imageName = imageName;
	}

	public void SetTitle1(String title1) {
		this.title1 = title1;
	}

	public void SetTitle2(String title2) {
		this.title2 = title2;
	}

	public String GetImageName() {
		return imageName;
	}

	public String GetTitle1() {
		return title1;
	}

	public String GetTitle2() {
		return title2;
	}
}
