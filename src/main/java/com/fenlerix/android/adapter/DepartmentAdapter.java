/*
 * Serves as a flat ListAdapter and an expandable adapter at once: list calls are delegated to an
 * inner QuestionAdapter holding map rows, while group and child calls read a list of Department
 * objects whose attributes are the children. The map-list constructor leaves departments null, so
 * the expandable side reports zero groups; the department constructor starts the inner rows empty.
 * UpData swaps the row list without notifying, so the caller has to call notifyDataSetChanged
 * afterwards for the list to redraw.
 */
package com.fenlerix.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenlerix.android.bean.Department;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 两种用法：
 * 列表（我的信件、部门访谈）：每行显示标题（title）、部门或访谈间（interviewroomname）、时间（begintime）；
 * 可展开列表（选择收信部门）：分组为部门分组名称，子项为组内部门。
 */
public class DepartmentAdapter extends BaseExpandableListAdapter implements ListAdapter {
	private Context context;
	/** 列表的行，同 QuestionAdapter */
	private QuestionAdapter rows;
	/**
	 * Null when built from map rows; getGroupCount then returns 0, so the list never asks for
	 * groups or children.
	 */
	private List<? extends Department> departments;

	public DepartmentAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.rows = new QuestionAdapter(context, list);
	}

	public DepartmentAdapter(List<? extends Department> departments, Context context) {
		// Chains to the row constructor with an empty list so getCount returns 0 instead of
		// failing on a null list.
		this(context, new ArrayList<HashMap<String, Object>>());
		this.departments = departments;
	}

	public void UpData(ArrayList<HashMap<String, Object>> list) {
		// Replaces the inner adapter's list reference with no copy, so later changes to the passed
		// list show on the next redraw.
		rows.setList(list);
	}

	// ---------------------------------------------------------------- 列表

	@Override
	public int getCount() {
		return rows.getCount();
	}

	@Override
	public Object getItem(int position) {
		return rows.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows come from QuestionAdapter's question_item layout, so the convertView passed in is
		// expected to be one of those recycled rows.
		return rows.getView(position, convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		// Empty only when neither side has data, so an adapter holding departments but no rows is
		// not reported as empty.
		return getCount() == 0 && getGroupCount() == 0;
	}

	// ---------------------------------------------------------------- 可展开列表

	@Override
	public int getGroupCount() {
		return departments == null ? 0 : departments.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Children are the department's attributes list, and childPosition indexes it directly.
		return departments.get(groupPosition).getAttributes().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return departments.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return departments.get(groupPosition).getAttributes().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups (the first child of every group is 0), which matches
		// hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		// 左边留出展开图标的位置
		view.setPadding(60, 20, 20, 20);
		view.setTextSize(17);
		// Group rows show the department's description, not any of its attributes.
		view.setText(departments.get(groupPosition).getDescription());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		// Children are indented 20px further than groups (80 against 60) so they read as nested
		// under the group.
		view.setPadding(80, 20, 20, 20);
		view.setTextSize(16);
		// getChild returns the raw attribute element, and the cast treats it as a String for
		// display.
		view.setText((String) getChild(groupPosition, childPosition));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
