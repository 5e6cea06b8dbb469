package com.fenlerix.android.bean;

/**
 * 问题类型：编号和名称，同 QuestionType
 */
public class QuestionStyle extends QuestionType {
}
