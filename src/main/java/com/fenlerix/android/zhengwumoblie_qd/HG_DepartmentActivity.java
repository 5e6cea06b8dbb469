/*
 * Shows the finished interviews of one room in a pull-to-load list, paged 15 at a time; the room's
 * guid arrives as the intent extra "guid". onCreate registers the activity with ActivityHelper,
 * wires the list, back and home listeners, and requests the first page with a dialog and a new
 * adapter; onDestroy unregisters it. loadDepartmentInterviews calls GetOverInterviews and passes
 * its flags to a callback, and refreshInterviews is its dialog-free variant. parseInterviews
 * appends parsed element maps to interviewItems. Then, according to its flags, it creates or
 * recovers the adapter, notifies it, and finishes the drop-down or bottom-load state.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Xml;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.WrapperListAdapter;

import com.fenlerix.android.adapter.QuestionAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.ActivityHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 指定访谈间的访谈回顾列表界面
 */
public class HG_DepartmentActivity extends Activity {
	PullToLoadDataListView listView;
	QuestionAdapter interviewAdapter;
	/**
	 * One-based page number sent with each request; set to 1 in onCreate.
	 */
	int pageIndex;
	ArrayList<HashMap<String, Object>> interviewItems;
	private LinearLayout backLayout;

	private Button homeButton;

	/**
	 * Room guid from the launching intent, sent as roomId; it is null if the extra is absent.
	 */
	private String roomGuid;

	/**
	 * 解析访谈列表XML并刷新列表
	 */
	void parseInterviews(String xml, boolean isClear, boolean isNewAdapter, boolean isNotifyData,
						 boolean isDropDown) {
		try {
			HashMap<String, Object> item = null;
			// Only the row list is cleared here; the adapter is replaced only when isNewAdapter is
			// set.
			if (isClear) {
				interviewItems.clear();
			}
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("element".equals(parser.getName())) {
						item = new HashMap<String, Object>();
					}
					if ("attribute".equals(parser.getName())) {
						// Seven ids are recognised; each break exits the switch after one field is
						// stored, and nextText moves the parser to the attribute's end tag.
						if (parser.getAttributeValue(null, "id").equals("guid")) {
							item.put("guid", parser.nextText());
							break;
						}
						if (parser.getAttributeValue(null, "id").equals("title")) {
							item.put("title", parser.nextText());
							break;
						}
						if (parser.getAttributeValue(null, "id").equals("guestname")) {
							item.put("guestname", parser.nextText());
							break;
						}
						if (parser.getAttributeValue(null, "id").equals("interviewroomname")) {
							item.put("interviewroomname", parser.nextText());
							break;
						}
						if (parser.getAttributeValue(null, "id").equals("begintime")) {
							item.put("begintime", parser.nextText());
							break;
						}
						if (parser.getAttributeValue(null, "id").equals("endtime")) {
							item.put("endtime", parser.nextText());
							break;
						}
						if (parser.getAttributeValue(null, "id").equals("guestdescribe")) {
							item.put("guestdescribe", parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("element".equals(parser.getName())) {
						interviewItems.add(item);
					}
					break;
				default:
					break;
				}
			}
			// 本次没有返回数据时不再加载更多
			if (item == null) {
				// item stays null only when the reply has no element tag, so a reply with even one
				// row keeps has-more on, whatever its size.
				listView.setHasMore(false);
				listView.onBottomComplete();
			} else {
				listView.setHasMore(true);
				listView.onBottomComplete();
			}
			if (isNewAdapter) {
				interviewAdapter = new QuestionAdapter(this, interviewItems);
				listView.setAdapter(interviewAdapter);
			} else {
				// Without a new adapter, the current one is recovered from the list view, which
				// hands it back wrapped, so it is unwrapped first.
				interviewAdapter = (QuestionAdapter) ((WrapperListAdapter) listView.getAdapter()).getWrappedAdapter();
			}
			if (isNotifyData) {
				interviewAdapter.notifyDataSetChanged();
			}
			// A drop-down refresh finishes the header and returns, so the extra onBottomComplete
			// below runs only for other loads.
			if (isDropDown) {
				listView.onDropDownComplete("加载完成！");
				Time time = new Time();
				time.setToNow();
				listView.setHeaderSecondText("最后更新于 " + (time.month + 1) + "-"
						+ time.monthDay + " " + time.hour + ":" + time.minute);
				return;
			}
			listView.onBottomComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads without a dialog, notifying and reusing the current adapter; callers choose whether
	 * to clear and whether this is a drop-down.
	 */
	void refreshInterviews(boolean isClear, boolean isDropDown) {
		loadDepartmentInterviews(isClear, false, true, false, isDropDown);
	}

	final void loadDepartmentInterviews(boolean isClear, boolean showProcessDialog, boolean isNotifyData,
								 boolean isNewAdapter, boolean isDropDown) {
		// The parameter order here differs from the callback constructor below, which takes
		// isNewAdapter before isNotifyData and showProcessDialog last.
		if (showProcessDialog)
			ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");

		HashMap<String, String> webPara = new HashMap<String, String>();
		webPara.put("userCode", "WX");
		webPara.put("roomId", roomGuid);
		webPara.put("pageIndex", String.valueOf(pageIndex));
		// Fifteen rows per page, unlike the general review list.
		webPara.put("pageSize", "15");
		WebServiceHelper.callWebService("http://service.example/WebService/WebService.asmx",
				"GetOverInterviews", webPara,
				new DepartmentInterviewCallback(this, isClear,
						isNewAdapter, isNotifyData, isDropDown, showProcessDialog));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hg_department);
		pageIndex=1;
		roomGuid=getIntent().getStringExtra("guid");
		interviewItems = new ArrayList<HashMap<String, Object>>();
		listView = (PullToLoadDataListView) findViewById(R.id.pulldepertmentListView);
		DepartmentListListener departmentListListener=new DepartmentListListener(this);
		listView.setOnDropDownListener(departmentListListener);
		listView.setOnBottomListener(departmentListListener);
		listView.setOnItemClickListener(departmentListListener);
		backLayout= (LinearLayout) findViewById(R.id.linback);
		backLayout.setOnClickListener(new BackClickListener(this));
		homeButton= (Button) findViewById(R.id.bar_home);
		homeButton.setOnClickListener(new HomeClickListener(this));
		// Registered so ActivityHelper can track this activity; onDestroy removes it again.
		ActivityHelper.addActivity(this);
		// The first load clears, shows a dialog, binds a new adapter (so no notify is needed) and
		// finishes as a drop-down.
		loadDepartmentInterviews(true, true, false, true, true);
	}
    @Override
    protected void onDestroy(){
        super.onDestroy();
        ActivityHelper.removeActivity(this);
    }
}
