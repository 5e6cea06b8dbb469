/*
 * Parses the interview-info XML for QuestionAndAnswerActivity and updates its guest line, stored
 * _status and question button. Each attribute element becomes a map entry: the key is its id
 * attribute and the value is the element text. A parse error or a missing status leaves the screen
 * untouched.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.util.Xml;
import android.view.View;

import com.fenlerix.android.appframework.network.WebServiceHelper;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 访谈信息（GetInterviewsInfoByGuid）的返回：显示嘉宾及其介绍，按访谈状态显示提问按钮（访谈回顾 questionid 2 不显示）
 */
class InterviewInfoCallback implements WebServiceHelper.Callback {
	private QuestionAndAnswerActivity activity;

	InterviewInfoCallback(QuestionAndAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String result) {
		if (result == null) {
			return;
		}
		HashMap<String, String> info = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(result));
			// Later attribute elements with the same id overwrite earlier ones. nextText moves the
			// parser onto the matching end tag before next is called.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				if (eventType == XmlPullParser.START_TAG && "attribute".equals(parser.getName())) {
					info.put(parser.getAttributeValue(null, "id"), parser.nextText());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (info.get("status") == null) {
			return;
		}
		// The values are joined directly, so a missing guestname or guestdescribe shows as the
		// text null.
		activity._people.setText(info.get("guestname") + "  " + info.get("guestdescribe"));
		activity._status = info.get("status");
		// The condition reads as questionid 2 OR (status not exactly 在线 AND not ending in 问题征集中).
		// For example, status 在线 with questionid 1 shows the button, questionid 2 hides it for any
		// status, and an empty status hides it.
		if ("2".equals(activity.getIntent().getStringExtra("questionid"))
				|| !activity._status.equals("在线") && !activity._status.endsWith("问题征集中")) {
			activity._messQuestion.setVisibility(View.GONE);
		} else {
			activity._messQuestion.setVisibility(View.VISIBLE);
		}
	}
}
