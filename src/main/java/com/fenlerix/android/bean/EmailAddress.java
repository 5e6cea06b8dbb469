/*
 * Renames Department's accessors: SetParet sets the group name, and SetChild and GetChild set and
 * get the member list in the same fields.
 */
package com.fenlerix.android.bean;

import java.util.List;

/**
 * 写信部门分组（同 Department）：SetParet 为分组名称，SetChild/GetChild 为组内的收信人
 */
public class EmailAddress extends Department {

	public void SetParet(String parent) {
		setDescription(parent);
	}

	public void SetChild(List<String> child) {
		setAttributes(child);
	}

	public List<String> GetChild() {
		return getAttributes();
	}
}
