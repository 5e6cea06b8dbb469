/*
 * Holds a group name in description and the group's members as a list of strings in attributes.
 * The list is stored and returned as given, without copying.
 */
package com.fenlerix.android.bean;

import java.util.List;

/**
 * 收信部门分组：分组名称（description）和组内的部门（attributes）
 */
public class Department {
	private String description;
	private List<String> attributes;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<String> attributes) {
		this.attributes = attributes;
	}
}
