/*
 * An EditText that can only be built through the (Context, AttributeSet) constructor used when
 * inflating from XML.
 */
package com.fenlerix.android.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
