/*
 * Shows departments fetched from a web service as an expandable list, with one group per
 * department. onCreate wires the views, shows a progress dialog and calls the
 * "GetAllDeptmentInfoByWeb" operation, passing a DepartmentListCallback that holds this activity.
 * parseDepartments is the static step that turns an XML reply into Department objects in the
 * activity's departments list, then attaches the adapter and opens the first group. The back
 * button and the hardware back key both unregister the activity from ActivityHelper, finish it and
 * play the same top-to-bottom animation.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenlerix.android.adapter.DepartmentAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.bean.Department;
import com.fenlerix.android.utils.ActivityHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

public class AddresseeActivity extends Activity implements View.OnClickListener{
	/**
	 * Created empty in onCreate; parseDepartments only appends to it, and the adapter is built
	 * over this same list.
	 */
	List<Department> departments;
	ExpandableListView departmentList;
	private LinearLayout backLayout;
	DepartmentAdapter adapter;

	// 解析部门XML，填充部门列表并展开第一组
	static void parseDepartments(AddresseeActivity activity, String result) {
		try {
			List<String> attributes = null;
			ByteArrayInputStream stream = new ByteArrayInputStream(result.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			int eventType = parser.getEventType();
			Department department = null;
			// Each <element> starts a new Department whose description is its "des" attribute,
			// plus a fresh text list; each <attribute> inside it adds its text; the closing
			// </element> attaches the list and stores the department. Example: <element
			// des="A"><attribute>x</attribute><attribute>y</attribute></element> gives one
			// department "A" with attributes [x, y].
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("element".equals(parser.getName())) {
						attributes = new ArrayList<String>();
						department = new Department();
						department.setDescription(parser.getAttributeValue(null, "des"));
					}
					if ("attribute".equals(parser.getName())) {
						// nextText leaves the parser on </attribute>, so the loop's next() moves
						// past it.
						attributes.add(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("element".equals(parser.getName())) {
						department.setAttributes(attributes);
						activity.departments.add(department);
					}
					break;
				default:
					break;
				}
			}
			// The adapter is built only after the whole document is parsed. expandGroup(0) needs
			// at least one department. Any exception is shown as a failure, and no adapter is set.
			activity.adapter = new DepartmentAdapter(activity.departments, activity);
			activity.departmentList.setAdapter((ExpandableListAdapter) activity.adapter);
			activity.departmentList.expandGroup(0);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Unregisters from ActivityHelper before finishing, and onDestroy removes it again.
		case R.id.linback:ActivityHelper.removeActivity(this);	finish();
							overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
							
				break;
		}
		
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addresseeactivity);
		ActivityHelper.addActivity(this);
		// The list must exist before the web service call is made, because the parsed reply is
		// added to it.
		departments=new ArrayList<Department>();
		backLayout=(LinearLayout) findViewById(R.id.linback);
		backLayout.setOnClickListener(this);
		departmentList=(ExpandableListView)findViewById(R.id.listview_department);
		departmentList.setGroupIndicator(getResources().getDrawable(R.drawable.expander_floder));
		departmentList.setOnChildClickListener(new AddresseeChildClickListener(this));
		ProgressDialogUtils.showProgressDialog(this,"正在获取数据...");
		WebServiceHelper.callWebService("http://service.example/ProjectWebService/WebService/ZFXXWebService.asmx", 
				"GetAllDeptmentInfoByWeb", null, new DepartmentListCallback(this));
		

	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		ActivityHelper.removeActivity(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as the linback button in onClick.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ActivityHelper.removeActivity(this);	finish();
								overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
		}
		return super.onKeyDown(keyCode, event);
	}

}
