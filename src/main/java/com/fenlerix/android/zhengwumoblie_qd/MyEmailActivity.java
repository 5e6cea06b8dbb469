/*
 * Lists the current user's letters page by page in a pull-to-load list. onCreate reads the stored
 * user id and starts loading page 1 with 20 items per page. loadMail sends a web-service request
 * whose reply reaches MailHandler, and parseMailList turns the XML into maps in mailList and
 * updates the adapter and the list's paging state. A pull refresh replaces the list, while other
 * loads append to it. The activity registers itself with ActivityHelper and removes itself when it
 * leaves.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenlerix.android.adapter.QuestionAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.PrefsUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

public class MyEmailActivity extends Activity implements View.OnClickListener {

	PullToLoadDataListView mailListView;
	QuestionAdapter mailAdapter;
	ArrayList<HashMap<String, Object>> mailList;
	/**
	 * One-based page number; the has-more check multiplies it by pageSize, so it must match how
	 * many pages are already in mailList.
	 */
	int pageIndex;
	int pageSize;
	private LinearLayout backLayout;
	private ImageButton writeButton;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myemailactivity);
		ActivityHelper.addActivity(this);
		mailList = new ArrayList<HashMap<String, Object>>();

		userId = PrefsUtil.getString(this, "user_guid", "");
		pageIndex = 1;
		pageSize = 20;

		backLayout = (LinearLayout) findViewById(R.id.linback);
		backLayout.setOnClickListener(this);

		writeButton = (ImageButton) findViewById(R.id.imgwirtemial);
		writeButton.setOnClickListener(this);

		mailListView = (PullToLoadDataListView) findViewById(R.id.myemail);

		// One Listener handles pull-down refresh, reaching the bottom and item taps, and it calls
		// back into loadMail.
		Listener mailListener = new Listener(this);

		mailListView.setOnDropDownListener(mailListener);
		mailListView.setOnBottomListener(mailListener);
		mailListView.setOnItemClickListener(mailListener);

		loadMail(false);
	}

	/**
	 * Shows a progress dialog and requests one page for userId. isPullToLoad is passed on through
	 * MailHandler to parseMailList, which decides whether to replace or append.
	 */
	final void loadMail(boolean isPullToLoad) {

		ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));

		WebServiceHelper.callWebService("http://mail.example/ProjectWebService/WebService/ZFXXWebService.asmx",
				"GetQAListByUserId", params, new MailHandler(this, isPullToLoad));
	}

	// 解析信件列表XML，刷新列表与分页状态
	static void parseMailList(MyEmailActivity activity, String xml, boolean isPullToLoad) {
		try {
			HashMap<String, Object> map = null;
			// A pull refresh starts from an empty list, while a bottom load keeps earlier pages
			// and adds the new ones.
			if (isPullToLoad) {
				activity.mailList.clear();
			}
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Each element tag starts a new map, and its attribute children fill it by
					// their id value. Unknown ids are skipped, and an attribute before any
					// element, or one without an id, throws and ends in the failure branch.
					if ("element".equals(parser.getName())) {
						map = new HashMap<String, Object>();
					}
					if ("attribute".equals(parser.getName())) {
						String id = parser.getAttributeValue(null, "id");
						if (id.equals("GUID")) {
							map.put("guid", parser.nextText());
						} else if (id.equals("Title")) {
							map.put("title", parser.nextText());
						} else if (id.equals("DutyPerson")) {
							map.put("interviewroomname", parser.nextText());
						} else if (id.equals("ReceiveDate")) {
							map.put("begintime", parser.nextText());
						} else if (id.equals("content")) {
							map.put("content", parser.nextText());
						} else if (id.equals("responsecontent")) {
							map.put("responsecontent", parser.nextText());
						} else if (id.equals("responser")) {
							map.put("responser", parser.nextText());
						} else if (id.equals("responsetime")) {
							map.put("responsetime", parser.nextText());
						} else if (id.equals("nickname")) {
							map.put("nickname", parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// The map is added only when its element closes, so an unclosed element is
					// lost.
					if ("element".equals(parser.getName())) {
						activity.mailList.add(map);
					}
					break;
				default:
					break;
				}
			}

			// Fewer items than pageIndex * pageSize means the last page came back short. For
			// example, at page 2 with size 20 and 35 items, 35 < 40, so loading more is turned
			// off.
			if (activity.mailList.size() < activity.pageIndex * activity.pageSize) {
				activity.mailListView.setHasMore(false);
				activity.mailListView.onBottomComplete();
			} else {
				activity.mailListView.setHasMore(true);
				activity.mailListView.onBottomComplete();
			}

			// The adapter is created on the first successful parse and only notified afterwards,
			// because it is bound to the same mailList instance.
			if (activity.mailAdapter == null) {
				activity.mailAdapter = new QuestionAdapter(activity, activity.mailList);
				activity.mailListView.setAdapter(activity.mailAdapter);
			} else {
				activity.mailAdapter.notifyDataSetChanged();
			}

			if (isPullToLoad) {
				activity.mailListView.onDropDownComplete("加载完成！");
				Time time = new Time();
				time.setToNow();
				// Time.month counts from 0, hence the +1. Minutes are not zero-padded, so 9:05
				// shows as 9:5.
				activity.mailListView.setHeaderSecondText("最后更新于 " + (time.month + 1) + "-"
						+ time.monthDay + " " + time.hour + ":" + time.minute);
			}

			if (activity.mailList.size() <= 0) {
				Toast.makeText(activity, "您没有发送或回复的信件",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 解析失败也结束下拉和加载更多的状态，并提示用户
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
			activity.mailListView.onDropDownComplete("获取数据失败！");
			activity.mailListView.onBottomComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linback:
			ActivityHelper.removeActivity(this);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_rigth);
			break;
		case R.id.imgwirtemial: {
			Intent in_write = new Intent(MyEmailActivity.this,
					GovermentEmail.class);
			// Opens the letter-writing screen with CurrentItem set to "0".
			in_write.putExtra("CurrentItem", "0");
			startActivity(in_write);
		}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.removeActivity(this);

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the back row: unregister, finish and slide out. The key is then
		// still passed to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ActivityHelper.removeActivity(this);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_rigth);
		}
		return super.onKeyDown(keyCode, event);
	}
}
