/*
 * Pairs a category number with its title; both are set only by the constructor.
 */
package com.fenlerix.android.bean;

/**
 * 网络问政的分类（R.array.categories 的一项：标题|编号）
 */
public class CategoryBean {
	private int id;
	private String title;

	public CategoryBean(int id, String title) {
		this.id = id;
		this.title = title;
	}
}
