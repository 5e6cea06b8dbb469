/*
 * Tag kept on a category button, pairing the categories map with the page index the button
 * selects. The caller sets both fields.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import com.fenlerix.android.bean.CategoryBean;

import java.util.HashMap;

/**
 * 网络问政分类按钮的 tag：分类和它对应的页号
 */
class CategoryTag {
	HashMap<String, CategoryBean> categories;
	int index;

	CategoryTag(NewPolitics activity) {
	}
}
