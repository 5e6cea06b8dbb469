/*
 * Lists letters page by page from the "GetAllQAListByPage" operation, with pull-down refresh,
 * load-more at the bottom and a search box. loadEmails sends the current pageIndex, pageSize and
 * searchKey and passes an EmailListCallback carrying two flags: rereash clears the held rows
 * first, and down marks a pull-down refresh. parseEmails is the static step that applies a reply
 * to the shared emails list, records whether more pages exist, attaches or refreshes the adapter
 * and ends the loading indicators. EmailListListener, SearchTextWatcher and SearchKeyListener each
 * receive this activity.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Xml;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenlerix.android.adapter.EmailAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.bean.ClearEditText;
import com.fenlerix.android.utils.ActivityHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

public class GovermentEmailActivitiy extends Activity implements View.OnClickListener{
	private LinearLayout backLayout;
	private ImageButton writeButton;
	PullToLoadDataListView listView;
	int pageIndex;
	int pageSize;
	/**
	 * One HashMap per letter, keyed guid, title, interviewroomname, begintime and status; the
	 * adapter is built over this same list.
	 */
	ArrayList<HashMap<String,Object>> emails;
	String searchKey="";
	EmailAdapter adapter=null;
	private ClearEditText searchEdit;

	// 解析信件列表XML，刷新列表及加载状态
	static void parseEmails(GovermentEmailActivitiy activity, String result, boolean rereash, boolean down) {
		HashMap<String, Object> email = null;
		try {
			if (rereash) {
				activity.emails.clear();
			}
			ByteArrayInputStream stream = new ByteArrayInputStream(result.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			// Each <element> starts a new map and its </element> adds it. Inside it, each
			// <attribute> is stored by its id: GUID, Title, DutyPerson, RespDate and IsSecret map
			// to the keys above, and other ids are skipped. Each break leaves only the switch,
			// after nextText has consumed the value.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("element".equals(parser.getName())) {
						email = new HashMap<String, Object>();
					}
					if ("attribute".equals(parser.getName())) {
						if (parser.getAttributeValue(null, "id").equals("GUID")) {
							email.put("guid", parser.nextText());
							break;
						}
						if (parser.getAttributeValue(null, "id").equals("Title")) {
							email.put("title", parser.nextText());
							break;
						}
						if (parser.getAttributeValue(null, "id").equals("DutyPerson")) {
							email.put("interviewroomname", parser.nextText());
							break;
						}
						if (parser.getAttributeValue(null, "id").equals("RespDate")) {
							email.put("begintime", parser.nextText());
							break;
						}
						if (parser.getAttributeValue(null, "id").equals("IsSecret")) {
							email.put("status", parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("element".equals(parser.getName())) {
						activity.emails.add(email);
					}
					break;
				default:
					break;
				}
			}
			// The list is taken to hold pages 1 to pageIndex, so fewer rows than pageSize ×
			// pageIndex means the last page was short. With 20 per page on page 2, 33 rows gives
			// 33 < 40 and so no more pages, while exactly 40 rows still counts as more.
			if (activity.emails.size() < activity.pageSize * activity.pageIndex) {
				activity.listView.setHasMore(false);
				activity.listView.onBottomComplete();
			} else {
				activity.listView.setHasMore(true);
				activity.listView.onBottomComplete();
			}
			// Created once over the same emails list, so later clears and additions only need
			// notifyDataSetChanged.
			if (activity.adapter == null) {
				activity.adapter = new EmailAdapter(activity, activity.emails);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			if (down) {
				activity.listView.onDropDownComplete("加载完成！");
				Time time = new Time();
				// Time.month counts from 0, hence the +1, so a month value of 2 is shown as 3.
				time.setToNow();
				activity.listView.setHeaderSecondText("最后更新于 " + (time.month + 1) + "-"
						+ time.monthDay + " " + time.hour + ":" + time.minute);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable reply: the rows held now are shown (the list may have been cleared) and
			// the loading states end, as for a failed request.
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			activity.listView.onBottomComplete();
			if (down) {
				activity.listView.onDropDownComplete("获取数据失败！");
			}
		}
		// Runs after both the success path and the failure path, closing the dialog opened in
		// onCreate.
		if (ProgressDialogUtils.isShow()) {
			ProgressDialogUtils.dismissProgressDialog();
		}
	}
	
	/**
	 * The flags are not read here; they travel in the EmailListCallback and decide how the reply
	 * is applied.
	 */
	final void loadEmails(final boolean rereash,final boolean down){
		HashMap<String,String> args=new HashMap<String, String>();
		args.put("pageIndex", String.valueOf(pageIndex));
		args.put("pageSize", String.valueOf(pageSize));
		args.put("searchKey", searchKey);
		WebServiceHelper.callWebService("http://service.example/ProjectWebService/WebService/ZFXXWebService.asmx", "GetAllQAListByPage",args , new EmailListCallback(this, rereash, down));
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.writeEmail:
			startActivity(new Intent(this,WirteLetterActivity1.class));
			break;
		case R.id.linback:
			ActivityHelper.removeActivity(this);
			finish();
			
			break;

		
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.govermentemailactivity);
		// Paging starts at page 1 with 20 rows, and these values must be set before the first
		// loadEmails call sends them.
		pageIndex=1;
		pageSize=20;
		emails=new ArrayList<HashMap<String,Object>>();
		ActivityHelper.addActivity(this);
		backLayout = (LinearLayout)findViewById(R.id.linback);
		backLayout.setOnClickListener(this);
		writeButton=(ImageButton) findViewById(R.id.writeEmail);
		writeButton.setOnClickListener(this);
		listView =(PullToLoadDataListView) findViewById(R.id.pullsreachListView);
		EmailListListener listener=new EmailListListener(this);
		listView.setOnBottomListener(listener);
		listView.setOnItemClickListener(listener);
		listView.setOnDropDownListener(listener);
		searchEdit = (ClearEditText) findViewById(R.id.letter_filter_edit);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));  
		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		ProgressDialogUtils.showProgressDialog(this,"正在加载数据……");
		loadEmails(false,false);
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		ActivityHelper.removeActivity(this);
	}
	

}
