/*
 * Shows finished interviews for the room in AppGlobals.roomId, fetched page by page from a web
 * service as XML. onCreate wires the pull-to-load list, side bar, room list and search box to
 * listener objects. When no room id is set, it requests the room list through
 * GetInterviewRoomList; otherwise it loads the first page of interviews. loadInterviews and
 * searchInterviews send userCode, pageIndex and a page size of 20, and pass this activity and
 * their flags to a callback object. parseInterviews turns an XML reply into field maps appended to
 * interviewItems, updates the has-more state from the item count, and binds or refreshes the
 * adapter.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Xml;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerix.android.adapter.QuestionAdapter;
import com.fenlerix.android.adapter.RoomListAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.bean.ClearEditText;
import com.fenlerix.android.bean.Room;
import com.fenlerix.android.bean.RoomInfo;
import com.fenlerix.android.bean.SideBar;
import com.fenlerix.android.utils.AppGlobals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 访谈回顾列表界面
 **/
public class HG_Activity extends Activity {
	/**
	 * Null until the first parse binds it. A clearing parse resets it to null, so a fresh adapter
	 * is created and set on the list.
	 */
	QuestionAdapter interviewAdapter = null;
	/**
	 * Rows accumulated across loaded pages, one map per element with keys such as guid, title and
	 * begintime; cleared only when a parse is asked to clear.
	 */
	ArrayList<HashMap<String, Object>> interviewItems;
	PullToLoadDataListView listView;
	/**
	 * One-based page number that is sent to the service and used to judge whether a full page
	 * arrived; set to 1 in onCreate.
	 */
	int pageIndex;

	ListView roomListView;
	ClearEditText searchEditText;
	RoomListAdapter roomListAdapter;
	List<Room> roomList;
	FrameLayout frameLayout;
	RoomInfo roomInfo;

	private TextView dialogText;
	private SideBar sideBar;

	/**
	 * 解析访谈列表XML并刷新列表
	 */
	void parseInterviews(String xml, boolean isClearList) {
		try {
			HashMap<String, Object> item = null;
			// Clearing empties the shared row list before parsing, so the reply replaces the list
			// rather than extending it.
			if (isClearList) {
				interviewItems.clear();
				interviewAdapter = null;
			}
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			// Pull loop: each pass handles one event, and next() advances until the end of the
			// document.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					if ("elements".equals(parser.getName())) {
						parser.nextText();
					}
					break;
				case XmlPullParser.START_TAG:
					// A new map starts at each element tag; the attribute tags inside fill it, and
					// the matching end tag adds it to the list.
					if ("element".equals(parser.getName())) {
						item = new HashMap<String, Object>();
					}
					if ("attribute".equals(parser.getName())) {
						// Each break leaves the switch once a field is stored, so the remaining id
						// checks are skipped; nextText reads the text and moves the parser to the
						// attribute's end tag.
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
			// 不足一整页时表示没有更多数据
			if (interviewItems.size() < pageIndex * 20) {
				listView.setHasMore(false);
				listView.onBottomComplete();
			} else {
				listView.setHasMore(true);
				listView.onBottomComplete();
			}
			// The first load binds a new adapter; later pages hand the grown list to the existing
			// adapter and notify it.
			if (interviewAdapter == null) {
				interviewAdapter = new QuestionAdapter(this, interviewItems);
				listView.setAdapter(interviewAdapter);
			} else {
				interviewAdapter.setList(interviewItems);
				interviewAdapter.notifyDataSetChanged();
			}
			if (isClearList) {
				listView.onDropDownComplete("加载完成！");
				// Time.month is zero-based, hence the +1; for example, 3 May at 14:07 shows as
				// "5-3 14:7".
				Time time = new Time();
				time.setToNow();
				listView.setHeaderSecondText("最后更新于 " + (time.month + 1) + "-"
						+ time.monthDay + " " + time.hour + ":" + time.minute);
			}
			listView.setDropDownStyle(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void searchInterviews(boolean isClearList, String methodName) {
		// The dialog is opened here but not closed in this method.
		ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");

		HashMap<String, String> webPara = new HashMap<String, String>();
		webPara.put("userCode", "WX");
		// 搜索已结束访谈时附带当前访谈间ID
		if (methodName.equals("GetOverInterviewsBySearchKey"))
			webPara.put("roomId", AppGlobals.roomId);
		// The search key is the current text of the search box, sent as typed and possibly empty.
		webPara.put("searchKey", searchEditText.getText().toString());
		webPara.put("pageIndex", String.valueOf(pageIndex));
		// Keep this page size in step with the 20 used in parseInterviews' has-more check.
		webPara.put("pageSize", "20");
		// The callback receives the method name and the clear flag along with this activity.
		WebServiceHelper.callWebService("http://service.example/WebService/WebService.asmx", methodName, webPara,
				new SearchInterviewCallback(this, methodName, isClearList));
	}

	/**
	 * Loads one page of finished interviews for the current room; showProcessDialog both opens the
	 * dialog here and is handed to the callback alongside isClearList.
	 */
	final void loadInterviews(boolean showProcessDialog, boolean isClearList){
		if(showProcessDialog)
			ProgressDialogUtils.showProgressDialog(this, "正在加载数据...");

		HashMap<String, String> webPara = new HashMap<String, String>();
		webPara.put("userCode", "WX");
		webPara.put("roomId", AppGlobals.roomId);
		webPara.put("pageIndex", String.valueOf(pageIndex));
		webPara.put("pageSize", "20");
		WebServiceHelper.callWebService("http://service.example/WebService/WebService.asmx", "GetOverInterviews", webPara,
				new InterviewListCallback(this, isClearList, showProcessDialog));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hg_activity);

		// The collections and page index are set up before any listener or request can use them.
		interviewItems = new ArrayList<HashMap<String, Object>>();
		pageIndex = 1;
		roomList = new ArrayList<Room>();
		roomInfo = new RoomInfo();


		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialogText = (TextView) this.findViewById(R.id.dialog);
		// The side bar shows its touched letter in dialogText.
		sideBar.setTextView(dialogText);

		listView = (PullToLoadDataListView) findViewById(R.id.pullsreachListView);
		// One listener object serves the list's bottom-reached, item-click and drop-down events.
		InterviewListListener interviewListListener = new InterviewListListener(this);
		listView.setOnBottomListener(interviewListListener);
		listView.setOnItemClickListener(interviewListListener);
		listView.setOnDropDownListener(interviewListListener);
		frameLayout= (FrameLayout) findViewById(R.id.framelay);

		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));

		roomListView = (ListView) findViewById(R.id.country_lvcountry);
		roomListView.setOnItemClickListener(new RoomItemClickListener(this));
		searchEditText = (ClearEditText) findViewById(R.id.filter_edit);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchEditText.setOnKeyListener(new SearchKeyListener(this));
		// A null or empty room id means no room is chosen yet, so the room list is fetched instead
		// of interviews.
		if(AppGlobals.roomId==null||AppGlobals.roomId.equals("")){
			HashMap<String, String> param=new HashMap<String, String>();
			param.put("userCode", "WX");
			WebServiceHelper.callWebService("http://service.example/WebService/WebService.asmx","GetInterviewRoomList" ,param , new RoomListCallback(HG_Activity.this));

		}
		else{
			// With the room already known, this loads a page with a dialog and appends rather than
			// clears.
			loadInterviews(true,false);
		}
	}
}
