/*
 * Compares SortModel items by GetSortLetters in string order, moving "#" to the end.
 */
package com.fenlerix.android.bean;

import java.util.Comparator;

/**
 * 访谈间按首字母排序，"#"（非字母）排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		return key(o1).compareTo(key(o2));
	}

	private static String key(SortModel model) {
		// "#" is mapped to "{", which comes after every letter in character order, so entries
		// without a letter sort last.
		return model.GetSortLetters().equals("#") ? "{" : model.GetSortLetters();
	}
}
