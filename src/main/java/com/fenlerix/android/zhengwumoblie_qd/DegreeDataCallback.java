/*
 * Handles the rating lookup for a letter. A failed call or an empty score shows the rating entry
 * area, and the empty anyType{} text shows a toast. A score is shown read-only with the entry
 * controls hidden, and OwnerCommentRunnable is scheduled afterwards.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.util.Xml;
import android.view.View;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;

import java.io.ByteArrayInputStream;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 信件评分的返回：还没有评分时显示评分区，已评分时只显示分数
 */
class DegreeDataCallback implements WebServiceHelper.WebServiceCallBack {
	private EmailMessageActivity activity;

	DegreeDataCallback(EmailMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callBack(SoapObject result) {
		// A failed call is handled like a letter with no rating, so the user can still rate it.
		if (result == null) {
			activity.showCommentLayout();
			return;
		}
		String text = result.getProperty("GetDegreeDataByQueGuidResult").toString();
		// anyType{} is the text an empty SOAP result prints as. It is reported as a failure, not
		// as an unrated letter.
		if (text.equals("anyType{}")) {
			Toast.makeText(activity, "获取评论失败", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			// <element id="satisfactionDegree">分数</element>，没有评分时为空
			String degree = "";
			// Walks every event; each element whose id attribute is satisfactionDegree sets
			// degree, so the last such element wins.
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(text.getBytes("UTF-8")), "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				if (eventType == XmlPullParser.START_TAG && "element".equals(parser.getName())
						&& "satisfactionDegree".equals(parser.getAttributeValue(null, "id"))) {
					degree = parser.nextText();
				}
			}
			// A missing element and an empty element both mean the letter is not yet rated.
			if (degree.equals("")) {
				activity.showCommentLayout();
				return;
			}
			activity.commentLayout.setVisibility(View.VISIBLE);
			activity.seekCodeLabel.setVisibility(View.GONE);
			activity.seekCodeEdit.setVisibility(View.GONE);
			activity.tips.setVisibility(View.GONE);
			activity.satisfactionLabel.setVisibility(View.GONE);
			// 先设分数再写文字：设分数会经 RatingListener 改写文字
			activity.ratingBar.setIsIndicator(true);
			// A non-integer score such as 4.5 makes Integer.valueOf throw. The catch below only
			// logs it, so the steps after this line are skipped.
			activity.ratingBar.setRating(Integer.valueOf(degree));
			activity.ratingText.setText("评价数值: " + degree + "分");
			activity.putScoreButton.setVisibility(View.GONE);
			// Runs OwnerCommentRunnable about 100 ms later on the thread of the activity's
			// handler.
			activity.handler.postDelayed(new OwnerCommentRunnable(activity), 100L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
