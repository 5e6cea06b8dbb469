/*
 * Shows the question-and-answer list for one interview, using the guid, title, guest name,
 * question id and status passed in the launching intent. onCreate wires one QuestionListListener
 * to pull-down, bottom and item-click events, asks GetQuestionAndAnswer for the first page and
 * separately asks GetInterviewsInfoByGuid for the interview details. The list response comes back
 * through QuestionListCallback into the static showQuestions. showQuestions parses the XML into
 * _items, the list AnswerAdapter is built on, and then updates paging, the empty-state text and
 * the ask-question button. _pageIndex decides both which page is requested and how many rows are
 * expected after parsing.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerix.android.adapter.AnswerAdapter;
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

public class QuestionAndAnswerActivity extends Activity implements
		View.OnClickListener {

	// 界面布局
	PullToLoadDataListView _lv;
	/**
	 * Accumulates rows across pages. AnswerAdapter is created on this same list object, so later
	 * pages only need notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> _items;
	// 标题布局
	private LinearLayout _linback;
	private TextView _messTitle;
	Button _messQuestion;
	TextView _people;
	TextView _notFind;

	// 问答适配器
	AnswerAdapter _adapter;

	// 互动编号
	private String _guid, _messTitleText, _questionid, _guestname;
	// 互动状态
	String _status;

	// pageindex
	int _pageIndex;

	// 登陆识别
	private boolean _isLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wz_message);
		ActivityHelper.addActivity(this);

		_isLogin = true;
		_pageIndex = 1;

		// 获取互动编号
		Intent intent = getIntent();
		_guid = intent.getStringExtra("guid");
		_guestname = intent.getStringExtra("guestname");
		// 主题和状态
		_messTitleText = intent.getStringExtra("title");
		_questionid = intent.getStringExtra("questionid");
		_status = intent.getStringExtra("status");

		// 初始化数据
		_items = new ArrayList<HashMap<String, Object>>();

		// 初始化问答列表
		_lv = (PullToLoadDataListView) findViewById(R.id.desiles);
		QuestionListListener listener = new QuestionListListener(this);
		_lv.setOnDropDownListener(listener);
		_lv.setOnBottomListener(listener);
		_lv.setOnItemClickListener(listener);

		// 标题列表
		_linback = (LinearLayout) findViewById(R.id.linback);
		_linback.setOnClickListener(this);
		_messQuestion = (Button) findViewById(R.id.Question);
		_messQuestion.setOnClickListener(this);
		_messTitle = (TextView) findViewById(R.id.message_title);
		_people = (TextView) findViewById(R.id.people);
		_notFind = (TextView) findViewById(R.id.nothing);

		_messTitle.setText(_messTitleText);
		_people.setText(_guestname);

		// The ask button stays visible only when questionid is not "2" and the status either
		// equals "在线" or ends with "问题征集中". Any other status, such as "已结束", hides it.
		if (_questionid.equals("2") || (!_status.equals("在线")
				&& !_status.endsWith("问题征集中"))) {
			_messQuestion.setVisibility(View.GONE);
		}

		// For questionid "2" the pull-down refresh style is switched off on the list.
		if (_questionid.equals("2")) {
			_lv.setDropDownStyle(false);
		}
		// The first load passes dropDown false: rows are appended to the still-empty list and the
		// refresh header is left alone.
		loadQuestions(false);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userCode", "WX");
		map.put("guid", _guid);

		// The interview-info result goes to InterviewInfoCallback. The two requests are started
		// back to back with no ordering between their responses.
		WebServiceHelper
				.callWebService(
						"http://webservice.example/WebService/WebService.asmx",
						"GetInterviewsInfoByGuid",
						map,
						new InterviewInfoCallback(this));
	}

	/*
	 * 重写onDestory方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回标题栏
		case R.id.linback:
			// Unregisters the activity before finishing; onDestroy unregisters it again.
			ActivityHelper.removeActivity(this);
			finish();
			break;
		// 提出问题
		case R.id.Question:
			Intent putquestion = new Intent(this, PutQuestionActivity1.class);
			putquestion.putExtra("guid", _guid);
			startActivity(putquestion);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		// PutQuestionActivity opens only when _isLogin is false and a non-empty user_guid is
		// stored. The flag is then set so the screen opens once per such change.
		if (!_isLogin) {
			if (!PrefsUtil.getString(this, "user_guid", "").equals("")) {
				_isLogin = true;
				startActivity(new Intent(this, PutQuestionActivity.class));
			}
		}
		super.onStart();
	}

	/*
	 * 加载问答列表
	 */
	final void loadQuestions(final boolean dropDown) {
		ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userCode", "WX");
		map.put("guid", _guid);
		// pageIndex is 1-based and pageSize 20 must match the 20 used in the has-more check of
		// showQuestions.
		map.put("pageIndex", String.valueOf(_pageIndex));
		map.put("pageSize", "20");

		WebServiceHelper.callWebService("http://webservice.example/WebService/WebService.asmx",
				"GetQuestionAndAnswer", map,
				new QuestionListCallback(QuestionAndAnswerActivity.this, dropDown));

	}

	/*
	 * 解析问答列表数据并刷新界面
	 */
	static void showQuestions(QuestionAndAnswerActivity activity,
			String xmlString, boolean dropDown) {
		try {
			HashMap<String, Object> item = null;
			// A pull-down reload clears the list first so the fetched page replaces it. Otherwise
			// the page is appended for load-more.
			if (dropDown) {
				// 下拉刷新清空数据
				activity._items.clear();
			}
			ByteArrayInputStream stream = new ByteArrayInputStream(
					xmlString.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			// Each <element> start tag begins a new map, and each <attribute id="..."> child fills
			// one key from its text. The </element> end tag adds the map to _items; attribute ids
			// not listed are ignored.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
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
						} else if (id.equals("interviewTitle")) {
							item.put("interviewTitle", parser.nextText());
						} else if (id.equals("nickname")) {
							item.put("nickname", parser.nextText());
						} else if (id.equals("content")) {
							item.put("content", parser.nextText());
						} else if (id.equals("submittime")) {
							item.put("submittime", parser.nextText());
						} else if (id.equals("responsecontent")) {
							item.put("responsecontent", parser.nextText());
						} else if (id.equals("responser")) {
							item.put("responser", parser.nextText());
						} else if (id.equals("responsetime")) {
							item.put("responsetime", parser.nextText());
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
			// 每页20条,不足一页时没有更多数据
			if (activity._items.size() < activity._pageIndex * 20) {
				// Worked numbers: on page 2 with 35 rows, 35 < 40 so there is no more. With 40
				// rows the bottom loader stays enabled.
				activity._lv.setHasMore(false);
				activity._lv.onBottomComplete();
			} else {
				activity._lv.setHasMore(true);
				activity._lv.onBottomComplete();
			}
			if (activity._items.size() > 0) {
				activity._notFind.setVisibility(View.GONE);
				// The adapter is created only on the first non-empty result and reused afterwards.
				if (activity._adapter == null) {
					activity._adapter = new AnswerAdapter(activity,
							activity._items);
					activity._lv.setAdapter(activity._adapter);
				} else {
					activity._adapter.notifyDataSetChanged();
				}
				if (dropDown) {
					activity._lv.onDropDownComplete("加载完成！");
					// Time.month is zero-based, hence +1. Minutes are not padded, so 9:05 shows as
					// "9:5".
					Time time = new Time();
					time.setToNow();
					activity._lv.setHeaderSecondText("最后更新于 "
							+ (time.month + 1) + "-" + time.monthDay + " "
							+ time.hour + ":" + time.minute);
				}
				// On this path, the button's visibility follows questionid and status, as in onCreate.
				if (activity._questionid.equals("2") || (!activity._status.equals("在线")
						&& !activity._status.endsWith("问题征集中"))) {
					activity._messQuestion.setVisibility(View.GONE);
					return;
				}
				activity._messQuestion.setVisibility(View.VISIBLE);
				return;
			}
			// Empty result: the same button rule applies, then the list is hidden and the
			// not-found text shown.
			if (activity._questionid.equals("2") || (!activity._status.equals("在线")
					&& !activity._status.endsWith("问题征集中"))) {
				activity._messQuestion.setVisibility(View.GONE);
			} else {
				activity._messQuestion.setVisibility(View.VISIBLE);
			}
			// 无数据时显示提示
			activity._lv.setVisibility(View.GONE);
			activity._notFind.setVisibility(View.VISIBLE);
			return;
		} catch (Exception e) {
			// Errors are only printed. Rows added before the failure stay in _items, and the list
			// controls are not completed.
			e.printStackTrace();
		}
	}
}
