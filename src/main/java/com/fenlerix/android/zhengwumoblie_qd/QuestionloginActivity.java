/*
 * Shows the logged-in user's own questions. While no user_guid is stored, only the login layout
 * reacts to taps, opening UserLogin. Every onStart with a stored guid hides the login prompt and
 * reloads page 1 through loadMyQuestions, which posts GetMyQuestion with a page size of 15.
 * MyQuestionCallback hands the XML to the static showMyQuestions, which binds the list and its
 * listeners, parses rows into _items and then handles paging, the adapter and the refresh header
 * according to the flags. loadWithoutProgress is a shortcut that keeps the existing adapter and
 * notifies it.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Xml;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.WrapperListAdapter;

import com.fenlerix.android.adapter.QuestionAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.PrefsUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 我的提问界面(进入界面要求登录)
 * 
 */
public class QuestionloginActivity extends Activity implements View.OnClickListener {

	// 界面布局
	PullToLoadDataListView _lv;
	/**
	 * The same list QuestionAdapter is built on; clearing or appending here changes what the
	 * adapter shows.
	 */
	ArrayList<HashMap<String, Object>> _items;
	// 登录布局
	private LinearLayout _linlogin;
	// 问题适配器
	QuestionAdapter _adapter;
	// homePage
	int _pageIndex;

	// 用户编号
	private String _userGuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tw_activity);

		// 初始化数据
		_items = new ArrayList<HashMap<String, Object>>();

		_pageIndex = 1;

		// 无登录布局
		_linlogin = (LinearLayout) findViewById(R.id.linlogin);
		_linlogin.setOnClickListener(this);
	}

	/**
	 * 登录布局click事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linlogin:
			// 进入登录界面
			Intent intent = new Intent(this, UserLogin.class);
			intent.putExtra("Mark", "finddeoart");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// This runs on every start, including the return from the login screen. Loading happens
		// only when a non-empty user_guid is stored, from the first page into a cleared list.
		if (!PrefsUtil.getString(this, "user_guid", "").equals("")) {
			// 获取用户编号
			_userGuid = PrefsUtil.getString(this, "user_guid", "");
			((LinearLayout) findViewById(R.id.lin_login))
					.setVisibility(View.GONE);
			_pageIndex = 1;
			// Arguments are: clear, showProgress, notify, newAdapter, dropDown.
			loadMyQuestions(true, true, false, true, true);// 加载我的提问信息加载
		}
	}

	/**
	 * clear empties _items before parsing, showProgress opens the dialog, notify refreshes the
	 * adapter, newAdapter replaces it, and dropDown finishes the pull-down header rather than the
	 * bottom loader.
	 */
	final void loadMyQuestions(final boolean clear, boolean showProgress,
			final boolean notify, final boolean newAdapter, final boolean dropDown) {
		if (showProgress)
			ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");

		// MyQuestionCallback takes newAdapter before notify. Keep that order if either signature
		// changes.
		HashMap<String, String> rPropMap = new HashMap<String, String>();
		// _userGuid is assigned only in onStart, so a request needs a stored user_guid first.
		rPropMap.put("guid", _userGuid);// userguid
		rPropMap.put("pagesize", "15");
		rPropMap.put("pageindex", String.valueOf(_pageIndex));

		// 加载我的提问列表
		WebServiceHelper
				.callWebService(
						"http://webservice.example/WebService/WebService.asmx",
						"GetMyQuestion",
						rPropMap,
						new MyQuestionCallback(this, clear, newAdapter, notify,
								dropDown, showProgress));

	}

	/*
	 * 不显示进度框加载我的提问
	 */
	static void loadWithoutProgress(QuestionloginActivity activity,
			boolean clear, boolean dropDown) {
		// Loads without a dialog, using notify true, newAdapter false and the given dropDown.
		activity.loadMyQuestions(clear, false, true, false, dropDown);
	}

	/*
	 * 解析我的提问数据并刷新列表
	 */
	static void showMyQuestions(QuestionloginActivity activity,
			String xmlString, boolean clear, boolean newAdapter,
			boolean notify, boolean dropDown) {
		try {
			if (clear) {
				activity._items.clear();
			}
			// _lv is first assigned here, so it is only available once a response has been parsed.
			// The list is made visible and its listeners re-created on every parse.
			activity._lv = (PullToLoadDataListView) activity
					.findViewById(R.id.myuestionlist);
			activity._lv.setVisibility(View.VISIBLE);
			MyQuestionListListener listener = new MyQuestionListListener(activity);
			activity._lv.setOnDropDownListener(listener);
			activity._lv.setOnBottomListener(listener);
			activity._lv.setOnItemClickListener(listener);
			ByteArrayInputStream stream = new ByteArrayInputStream(
					xmlString.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			int eventType = parser.getEventType();
			HashMap<String, Object> item = null;
			// Same element/attribute walk as the interview list, but two keys differ from their
			// ids: submittime is stored as begintime and interviewroomName as interviewroomname.
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("element".equals(parser.getName())) {
						item = new HashMap<String, Object>();
					}
					if ("attribute".equals(parser.getName())) {
						String id = parser.getAttributeValue(null, "id");
						if (id.equals("guid")) {
							item.put("guid", parser.nextText());
						} else if (id.equals("title")) {
							item.put("title", parser.nextText());
						} else if (id.equals("interviewroomName")) {
							item.put("interviewroomname", parser.nextText());
						} else if (id.equals("submittime")) {
							item.put("begintime", parser.nextText());
						} else if (id.equals("content")) {
							item.put("content", parser.nextText());
						} else if (id.equals("responsecontent")) {
							item.put("responsecontent", parser.nextText());
						} else if (id.equals("responser")) {
							item.put("responser", parser.nextText());
						} else if (id.equals("responsetime")) {
							item.put("responsetime", parser.nextText());
						} else if (id.equals("nickname")) {
							item.put("nickname", parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("element".equals(parser.getName())) {
						activity._items.add(item);
					}
					break;
				default:
					break;
				}
			}
			// 每页15条,不足时没有更多数据
			if (activity._items.size() < activity._pageIndex * 15) {
				// Worked numbers: on page 2 with 22 rows, 22 < 30 so loading more stops.
				activity._lv.setHasMore(false);
				activity._lv.onBottomComplete();
			} else {
				// When more pages exist, onBottomComplete is deferred to the non-pull-down ending
				// below.
				activity._lv.setHasMore(true);
			}
			if (activity._items.size() < 15) {
				// Fewer than 15 rows in total also turns off the pull-down style.
				activity._lv.setDropDownStyle(false);
			}
			if (newAdapter) {
				activity._adapter = new QuestionAdapter(activity,
						activity._items);
				activity._lv.setAdapter(activity._adapter);
			} else {
				// The list view wraps its adapter, so the QuestionAdapter is unwrapped from it.
				// This needs an adapter set by an earlier call with newAdapter true.
				activity._adapter = (QuestionAdapter) ((WrapperListAdapter) activity._lv
						.getAdapter()).getWrappedAdapter();
			}
			if (notify) {
				activity._adapter.notifyDataSetChanged();
			}
			if (dropDown) {
				activity._lv.onDropDownComplete("加载完成！");
				Time time = new Time();
				time.setToNow();
				activity._lv.setHeaderSecondText("最后更新于 "
						+ (time.month + 1) + "-" + time.monthDay + " "
						+ time.hour + ":" + time.minute);
				return;
			}
			// Only load-more ends here; pull-down calls return above after updating the header.
			activity._lv.onBottomComplete();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			// 解析出错也结束下拉刷新和加载更多
			activity._lv.onBottomComplete();
			activity._lv.onDropDownComplete(null);
		}
	}
}
