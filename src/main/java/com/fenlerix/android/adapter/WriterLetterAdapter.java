/*
 * Passes an EmailAddress list to the department constructor of DepartmentAdapter, so only its
 * expandable group and child views carry data.
 */
package com.fenlerix.android.adapter;

import android.content.Context;

import com.fenlerix.android.bean.EmailAddress;

import java.util.List;

/**
 * 写信部门的可展开列表（同 DepartmentAdapter）
 */
public class WriterLetterAdapter extends DepartmentAdapter {

	public WriterLetterAdapter(Context context, List<EmailAddress> list) {
		super(list, context);
	}
}
