/*
 * Holds a question type's id, name and parent id. GetAllQuestionStyleByWeb fills only id and name,
 * and parent is set separately.
 */
package com.fenlerix.android.bean;

/**
 * 问题类型：编号、名称、上级类型
 */
public class QuestionType {
	private String id;
	private String name;
	private String parent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}
}
