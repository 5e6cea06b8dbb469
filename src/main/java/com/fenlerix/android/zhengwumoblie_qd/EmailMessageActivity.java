/*
 * Shows one letter and its replies, and lets the reader rate the answer or ask a follow-up
 * question. onCreate binds the views, makes the empty reply and attachment lists, and requests the
 * letter from a web service, handing the reply to LetterInfoCallback. parseLetterInfo reads the
 * XML into letterDetail, replyList and attachments, filling the fixed views as it goes. It then
 * decides whether the reply section may be seen, and buildReplyViews adds one generated block per
 * follow-up. Rating and access-code checks are more web-service calls; their results and the
 * messages in handler are handled by helper classes this activity passes itself to.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.adapter.AccessoryAdapter;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.DisplayUtil;
import com.fenlerix.android.utils.PrefsUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

/**
 * Receives clicks from the back, home, comment, follow-up and submit-score controls, which
 * onCreate registers with this activity as their listener; onClick tells them apart by view id.
 */
public class EmailMessageActivity extends Activity implements OnClickListener{
	TextView letterTitle;
	TextView letterFrom;
	TextView receiveDate;
	TextView dutyPerson;
	TextView respDate;
	TextView respContent;
	TextView content;
	
	ScrollView scrollView;
	
	TextView ratingText;
	TextView seekCodeLabel;
	TextView tips;
	TextView satisfactionLabel;
	EditText seekCodeEdit;
	Button putScoreButton;
	/**
	 * True only once showCommentLayout finds the signed-in user owns the letter. onClick then
	 * submits the rating directly, and submitDegree shows its own progress dialog; when false, a
	 * seek code must be checked first.
	 */
	boolean canScore;
	/**
	 * Rating as a string, starting at "5" in onCreate and changed through RatingListener;
	 * submitDegree refuses "0".
	 */
	String satisfactionDegree;
	
	EditText accessCodeEdit;
	/**
	 * Created only in parseLetterInfo's branch for a non-public letter that the viewer does not
	 * own. accessCodeEdit is bound in the same branch, so verifyAccessCode depends on that dialog
	 * having been built.
	 */
	Dialog accessCodeDialog;
	
	LinearLayout replyLayout;
	LinearLayout commentLayout;
	
	/**
	 * Filled by parseLetterInfo from the element tags. The received date is kept under the key
	 * enReceiveDatedtime, not ReceiveDate; isCanGoon and AdGuid are read later by onClick and
	 * showCommentLayout.
	 */
	HashMap<String, Object> letterDetail = null;//基本信息
	/**
	 * One map per nextcontent block. It holds the keys ReceiveDate, Content, DutyPerson, person,
	 * RespDate, respcontent and issuestatus, and buildReplyViews reads them back by exactly these
	 * names.
	 */
	List<HashMap<String, Object>> replyList = null;//详细内容
	/**
	 * One map per attachment block, with filename and fileurl entries; it is created in onCreate
	 * and passed to AccessoryAdapter when it is not empty.
	 */
	List<HashMap<String, Object>> attachments; //附件信息
	
	ListView accessoryList;
	AccessoryAdapter accessoryAdapter;
	LinearLayout accessoryLayout;
	
	String letterGuid;
	/**
	 * The status extra from the launching intent; parseLetterInfo compares it with the public
	 * marker to decide whether replies are shown.
	 */
	String letterStatus;
	String spareString;
	
	private Button homeButton;
	private LinearLayout backLayout,commentButtonLayout,twoQuestionLayout,questionInputLayout;
	RatingBar ratingBar;
	
	/**
	 * Message code 1 with a text in obj is what this class sends for validation errors; the helper
	 * receives the activity so it can reach its views.
	 */
	Handler handler = new MessageHandler(this);
	
	/**
	 * Set on the attachment list only when attachments were parsed.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AttachmentClickListener(this);

	
	/**
	 * 提交评分.
	 */
	final void submitDegree()
	{
		// A zero rating stops here with a message to the handler, and nothing is sent.
		if(satisfactionDegree.equals("0"))
		{
			Message msg = new Message();
			msg.what = 1;
			msg.obj = "评论不能为0分";
			handler.sendMessage(msg);
		}
		else
		{
			// The payload is built by string concatenation as root/element/attribute entries. The
			// seek code the user typed is HTML-encoded, so a value such as a<b is sent as a&lt;b;
			// letterGuid and the degree are inserted as they are.
			String infoXml="<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			infoXml+="<root><element des=\"信件信息\">";
		
			infoXml+="<attribute id=\"queGuid\" des=\"问题唯一标示\">"+letterGuid+"</attribute>";
			infoXml+="<attribute id=\"satisfactionDegree\" des=\"评分\">"+satisfactionDegree+"</attribute>";
			infoXml+="<attribute id=\"seekCode\" des=\"查询码\">"+TextUtils.htmlEncode(seekCodeEdit.getText().toString())+"</attribute>";
			infoXml+="</element></root>";
	
	
			// The visitor branch of onClick already opens a progress dialog before its
			// verification call, so the dialog here is opened only for the owner path.
			if(canScore)
			{
				ProgressDialogUtils.showProgressDialog(this, "正在提交评论...");
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("infoXml", infoXml);
			WebServiceHelper.callWebService(
					"http://govmail.example/ProjectWebService/WebService/ZFXXWebService.asmx",
					"SaveDegreeData", 
					params,
					new SaveDegreeCallback(this)
			);
		}
	}
	
	/**
	 * 显示问题内容.
	 */
	final void buildReplyViews()
	{
		// One vertical container collects the blocks for every follow-up, and it is added to
		// questionInputLayout once, after the loop. If replyList is empty, an empty container is
		// still added.
		LinearLayout emailreplylistitemlayout = new LinearLayout(this);
		LinearLayout.LayoutParams emailreplylistitemlayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		emailreplylistitemlayout.setGravity(Gravity.CENTER_VERTICAL);
		emailreplylistitemlayout.setOrientation(LinearLayout.VERTICAL);
		emailreplylistitemlayout.setLayoutParams(emailreplylistitemlayoutParams);
				
		// Each follow-up becomes six stacked rows: a heading, the sent time, the letter content,
		// the replying department, the reply time and the reply text.
		for(int i=0;i<replyList.size();i++)
{

		LinearLayout childlayout1 = new LinearLayout(this);
		LinearLayout.LayoutParams childlayout1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childlayout1.setGravity(Gravity.CENTER_VERTICAL);
		childlayout1.setOrientation(LinearLayout.HORIZONTAL);
		childlayout1.setLayoutParams(childlayout1Params);
		childlayout1.setPadding(DisplayUtil.dip2px(this, 5), 0, DisplayUtil.dip2px(
				this, 5), 0);

		TextView firstlayout_datatext = new TextView(this);
		firstlayout_datatext.setId(0);
		firstlayout_datatext.setPadding(DisplayUtil
				.dip2px(this, 5), DisplayUtil
				.dip2px(this, 15), 0, DisplayUtil.dip2px(this, 25));
				firstlayout_datatext.setTextColor(getResources().getColor(R.color.dark));
		firstlayout_datatext.setGravity(Gravity.CENTER_VERTICAL);
		firstlayout_datatext.setTextSize(18);

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				0f);

		firstlayout_datatext.setLayoutParams(lp1);
				// The heading counts from 2 because the original letter counts as the first
				// question; the entry at i = 0 is labelled 第2次提问 and the one at i = 1 第3次提问.
				firstlayout_datatext.setText("第"+(i+2) + "次提问");
		childlayout1.addView(firstlayout_datatext);

		LinearLayout secondlayoutparent = new LinearLayout(this);
		LinearLayout.LayoutParams secondlayoutparentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		secondlayoutparent.setBackgroundColor(Color.WHITE);
		secondlayoutparent.setGravity(Gravity.CENTER_VERTICAL);
		secondlayoutparent.setOrientation(LinearLayout.HORIZONTAL);
		secondlayoutparent.setLayoutParams(secondlayoutparentParams);
		secondlayoutparent.setPadding(DisplayUtil.dip2px(this, 5), 0, DisplayUtil
				.dip2px(this, 5), 0);

		TextView sencondlayout_subtitletext = new TextView(this);
		sencondlayout_subtitletext.setId(0);
		sencondlayout_subtitletext.setPadding(DisplayUtil
				.dip2px(this, 5), DisplayUtil.dip2px(this, 15), 0, DisplayUtil
				.dip2px(this, 15));
				sencondlayout_subtitletext.setTextColor(getResources().getColor(R.color.dark));
		sencondlayout_subtitletext.setGravity(Gravity.CENTER_VERTICAL);
		sencondlayout_subtitletext.setTextSize(18);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				0f);

		sencondlayout_subtitletext.setLayoutParams(lp2);
		sencondlayout_subtitletext.setText("发件时间：");

		TextView sencondlayout_datatext = new TextView(this);
		sencondlayout_datatext.setId(0);
		sencondlayout_datatext.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				0f));
				// The toString calls require each reply map to contain every key read here, so a
				// nextcontent block without one of these child tags fails with an exception.
				sencondlayout_datatext.setText(replyList.get(i).get("ReceiveDate").toString());
		sencondlayout_datatext.setTextSize(18);
		sencondlayout_datatext.setPadding(DisplayUtil.dip2px(this, 5), DisplayUtil.dip2px(this, 15), 0, DisplayUtil.dip2px(this, 15) );

		secondlayoutparent.addView(sencondlayout_subtitletext);
		secondlayoutparent.addView(sencondlayout_datatext);

		LinearLayout thirdlayoutparent = new LinearLayout(this);
		LinearLayout.LayoutParams thirdlayoutparentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		thirdlayoutparent.setGravity(Gravity.CENTER_VERTICAL);
		thirdlayoutparent.setOrientation(LinearLayout.VERTICAL);
		thirdlayoutparent.setLayoutParams(thirdlayoutparentParams);

		TextView thirdlayout_subtitletext = new TextView(this);
		thirdlayout_subtitletext.setId(0);
		thirdlayout_subtitletext.setPadding(DisplayUtil
				.dip2px(this, 5), DisplayUtil.dip2px(this, 20), 0, DisplayUtil
				.dip2px(this, 20));
				thirdlayout_subtitletext.setTextColor(getResources().getColor(R.color.dark));
		thirdlayout_subtitletext.setGravity(Gravity.CENTER_VERTICAL);
		thirdlayout_subtitletext.setTextSize(18);

		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				0f);

		thirdlayout_subtitletext.setLayoutParams(lp3);
		thirdlayout_subtitletext.setText("信件内容");

		TextView thirdlayout_datatext = new TextView(this);
		thirdlayout_datatext.setId(0);
		thirdlayout_datatext.setPadding(DisplayUtil.dip2px(this, 5), 
				DisplayUtil.dip2px(this, 10),0, DisplayUtil.dip2px(this, 5));
		thirdlayout_datatext.setTextColor(getResources().getColor(R.color.dark));
		thirdlayout_datatext.setGravity(Gravity.CENTER_VERTICAL);
		thirdlayout_datatext.setTextSize(17);
		thirdlayout_datatext.setLineSpacing(5f, 1f);
				
		thirdlayout_datatext.setTextColor(Color.BLACK);
		thirdlayout_datatext.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				0f);

		thirdlayout_datatext.setLayoutParams(lp4);
				thirdlayout_datatext.setText(replyList.get(i).get("Content").toString());

		thirdlayoutparent.addView(thirdlayout_subtitletext);
		thirdlayoutparent.addView(thirdlayout_datatext);

		LinearLayout childlayout2 = new LinearLayout(this);
		LinearLayout.LayoutParams childlayout2Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childlayout2.setGravity(Gravity.CENTER_VERTICAL);
		childlayout2.setOrientation(LinearLayout.HORIZONTAL);
		childlayout2.setPadding(0, DisplayUtil.dip2px(this, 25), 0, 0);
		childlayout2.setLayoutParams(childlayout2Params);

		TextView childlayout2_fristtext = new TextView(this);
		childlayout2_fristtext.setId(0);
				childlayout2_fristtext.setTextColor(getResources().getColor(R.color.dark));
		childlayout2_fristtext.setGravity(Gravity.CENTER_VERTICAL);
		childlayout2_fristtext.setTextSize(18);
		childlayout2_fristtext.setPadding(DisplayUtil.dip2px(this, 7), 0, 0, 0);
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT,
				0f);
		childlayout2_fristtext.setLayoutParams(lp5);
		childlayout2_fristtext.setText("答复部门：");
		childlayout2_fristtext.setBackgroundColor(Color.WHITE);

		TextView childlayout2_SecondText = new TextView(this);
		childlayout2_SecondText.setId(0);
		childlayout2_SecondText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				0f));
				// The replying department shows the person value when it is not empty, and
				// DutyPerson otherwise; for example, person "" and DutyPerson "X" shows X.
				if(!replyList.get(i).get("person").toString().equals(""))
				{
					childlayout2_SecondText.setText(replyList.get(i).get("person").toString());
					
				}
				else
				{
					childlayout2_SecondText.setText(replyList.get(i).get("DutyPerson").toString());
				}
		childlayout2_SecondText.setTextSize(17);
		childlayout2_SecondText.setBackgroundColor(Color.WHITE);
		childlayout2.addView(childlayout2_fristtext);
		childlayout2.addView(childlayout2_SecondText);

		LinearLayout fourthlayoutparennt = new LinearLayout(this);
		LinearLayout.LayoutParams fourthlayoutparenntParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		fourthlayoutparennt.setGravity(Gravity.CENTER_VERTICAL);
		fourthlayoutparennt.setOrientation(LinearLayout.HORIZONTAL);
		fourthlayoutparennt.setBackgroundColor(Color.WHITE);
		fourthlayoutparennt.setLayoutParams(fourthlayoutparenntParams);

		TextView childlayout_fristtext = new TextView(this);
		childlayout_fristtext.setId(0);
		childlayout_fristtext.setTextColor(getResources().getColor(R.color.dark));
		childlayout_fristtext.setGravity(Gravity.CENTER_VERTICAL);
		childlayout_fristtext.setTextSize(18);

		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				0f);

		childlayout_fristtext.setLayoutParams(lp6);
		childlayout_fristtext.setText("答复时间：");
		childlayout_fristtext.setPadding(DisplayUtil.dip2px(this, 7), 0, 0, 0);
		childlayout_fristtext.setBackgroundColor(Color.WHITE);

		TextView childlayout_SecondText = new TextView(this);
		childlayout_SecondText.setId(0);
		childlayout_SecondText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				0f));
				childlayout_SecondText.setText(replyList.get(i).get("RespDate").toString());
		childlayout_SecondText.setTextSize(18);
		childlayout_SecondText.setBackgroundColor(Color.WHITE);

		fourthlayoutparennt.addView(childlayout_fristtext);
		fourthlayoutparennt.addView(childlayout_SecondText);

		LinearLayout fifthlayoutparent = new LinearLayout(this);
		LinearLayout.LayoutParams fifthlayoutparentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		fifthlayoutparent.setGravity(Gravity.CENTER_VERTICAL);
		fifthlayoutparent.setOrientation(LinearLayout.VERTICAL);
		fifthlayoutparent.setLayoutParams(fifthlayoutparentParams);
		fifthlayoutparent.setPadding(0, DisplayUtil
				.dip2px(this, 20), 0, 0);

		TextView fifthlayout_subtitletext = new TextView(this);
		fifthlayout_subtitletext.setId(0);
		fifthlayout_subtitletext.setPadding(DisplayUtil.dip2px(this, 5),
				0, 0, DisplayUtil.dip2px(this, 20));
		fifthlayout_subtitletext.setTextColor(getResources().getColor(R.color.dark));
		fifthlayout_subtitletext.setGravity(Gravity.CENTER_VERTICAL);
		fifthlayout_subtitletext.setTextSize(18);

		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				0f);

		fifthlayout_subtitletext.setLayoutParams(lp7);
		fifthlayout_subtitletext.setText("答复信息");

		TextView fifthlayout_datatext = new TextView(this);
		fifthlayout_datatext.setId(0);

		fifthlayout_datatext.setPadding(DisplayUtil.dip2px(this, 7), DisplayUtil
				.dip2px(this, 10), 0, DisplayUtil.dip2px(this, 5));
				fifthlayout_datatext.setTextColor(getResources().getColor(R.color.dark));
		fifthlayout_datatext.setGravity(Gravity.CENTER_VERTICAL);
		fifthlayout_datatext.setTextSize(17);
		fifthlayout_datatext.setLineSpacing(7f, 1f);
		fifthlayout_datatext.setTextColor(Color.BLACK);
		fifthlayout_datatext.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				0f);

		fifthlayout_datatext.setLayoutParams(lp8);
				fifthlayout_datatext.setText(replyList.get(i).get("respcontent").toString());

		fifthlayoutparent.addView(fifthlayout_subtitletext);
		fifthlayoutparent.addView(fifthlayout_datatext);

		emailreplylistitemlayout.addView(childlayout1);//添加控件到父容器中
		emailreplylistitemlayout.addView(secondlayoutparent);
		emailreplylistitemlayout.addView(thirdlayoutparent);
		emailreplylistitemlayout.addView(childlayout2);
		emailreplylistitemlayout.addView(fourthlayoutparennt);
		emailreplylistitemlayout.addView(fifthlayoutparent);
		
}
		// questionInputLayout is never cleared here, so each call appends another set of follow-up
		// blocks.
		questionInputLayout.addView(emailreplylistitemlayout);//添加控件到父容器中

	}
	
	/**
	 * 解析信件信息并显示.
	 */
	void parseLetterInfo(String xml)
	{
		// Any exception in parsing, view updates or building the follow-up blocks ends in the
		// catch below with a failure toast; views already filled before the error keep their text.
		try {
			HashMap<String, Object> attachment = null;
			// The string is turned into a UTF-8 byte stream and parsed with the platform's
			// XmlPullParser; input encoding and byte encoding match.
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			int eventType = parser.getEventType();
			HashMap<String, Object> reply = null;
			// A pull loop. The loop's own parser.next() follows each nextText() call, which leaves
			// the parser on that tag's END_TAG, so those end tags are skipped by the switch. Only
			// container end tags such as nextcontent and attachment reach the END_TAG case.
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Opening tags for the three containers start a fresh map. The child tags that
					// follow write into whichever map was opened most recently, so child tags must
					// appear inside their container.
					if ("elements".equals(parser.getName())) {
						letterDetail = new HashMap<String, Object>();
					} else if ("nextcontent".equals(parser.getName())) {
						reply = new HashMap<String, Object>();
					} else if ("attachment".equals(parser.getName())) {
						attachment = new HashMap<String, Object>();
					}
					// 基本信息
					if ("element".equals(parser.getName())) {
						// Each id value maps to a key in letterDetail; most entries also set the
						// matching view right away. SeekCode, IsSecret, AdGuid and isCanGoon are
						// stored only.
						if (parser.getAttributeValue(null, "id").equals("Title")) {
							letterDetail.put("Title", parser.nextText());
							letterTitle.setText(letterDetail.get("Title").toString());
						} else if (parser.getAttributeValue(null, "id").equals("FileFrom")) {
							letterDetail.put("FileFrom", parser.nextText());
							letterFrom.setText(letterDetail.get("FileFrom").toString());
						} else if (parser.getAttributeValue(null, "id").equals("SeekCode")) {
							letterDetail.put("SeekCode", parser.nextText());
						} else if (parser.getAttributeValue(null, "id").equals("IsSecret")) {
							letterDetail.put("IsSecret", parser.nextText());
						} else if (parser.getAttributeValue(null, "id").equals("AdGuid")) {
							letterDetail.put("AdGuid", parser.nextText());
						} else if (parser.getAttributeValue(null, "id").equals("ReceiveDate")) {
							letterDetail.put("enReceiveDatedtime", parser.nextText());
							receiveDate.setText(letterDetail.get("enReceiveDatedtime").toString());
						} else if (parser.getAttributeValue(null, "id").equals("Content")) {
							letterDetail.put("Content", parser.nextText());
							content.setText(letterDetail.get("Content").toString());
						} else if (parser.getAttributeValue(null, "id").equals("DutyPerson")) {
							letterDetail.put("DutyPerson", parser.nextText());
							dutyPerson.setText(letterDetail.get("DutyPerson").toString());
						} else if (parser.getAttributeValue(null, "id").equals("RespDate")) {
							letterDetail.put("RespDate", parser.nextText());
							respDate.setText(letterDetail.get("RespDate").toString());
						} else if (parser.getAttributeValue(null, "id").equals("RespContent")) {
							letterDetail.put("RespContent", parser.nextText());
							respContent.setText(letterDetail.get("RespContent").toString());
						} else if (parser.getAttributeValue(null, "id").equals("isCanGoon")) {
							letterDetail.put("isCanGoon", parser.nextText());
						}
					}
					// 继续提问的内容
					if ("receivedate".equals(parser.getName())) {
						if (parser.getAttributeValue(null, "id").equals("ReceiveDate")) {
							reply.put("ReceiveDate", parser.nextText());
						}
					} else if ("content".equals(parser.getName())
							&& parser.getAttributeValue(null, "id").equals("Content")) {
						reply.put("Content", parser.nextText());
					} else if ("dutyperson".equals(parser.getName())
							&& parser.getAttributeValue(null, "id").equals("DutyPerson")) {
						reply.put("DutyPerson", parser.nextText());
					} else if ("person".equals(parser.getName())
							&& parser.getAttributeValue(null, "id").equals("Person")) {
						reply.put("person", parser.nextText());
					} else if ("respdate".equals(parser.getName())
							&& parser.getAttributeValue(null, "id").equals("RespDate")) {
						reply.put("RespDate", parser.nextText());
					} else if ("respcontent".equals(parser.getName())
							&& parser.getAttributeValue(null, "id").equals("RespContent")) {
						reply.put("respcontent", parser.nextText());
					} else if ("issuestatus".equals(parser.getName())
							&& parser.getAttributeValue(null, "id").equals("IssueStatus")) {
						reply.put("issuestatus", parser.nextText());
					}
					// 附件
					if ("filename".equals(parser.getName())
							&& parser.getAttributeValue(null, "id").equals("filename")) {
						attachment.put("filename", parser.nextText());
						// This break leaves the switch right after the filename is stored, so the
						// fileurl check is not run for a filename tag.
						break;
					}
					if ("fileurl".equals(parser.getName()) && parser.getAttributeValue(null, "id").equals("fileurl")) {
						attachment.put("fileurl", parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// A container is kept only if at least one child was stored; an empty
					// nextcontent or attachment block is dropped.
					if ("nextcontent".equals(parser.getName()) && reply.size() > 0) {
						replyList.add(reply);
					}
					if ("attachment".equals(parser.getName()) && attachment.size() > 0) {
						attachments.add(attachment);
					}
					break;
				default:
					break;
				}
			}
			// Replies are shown when the letter is public, or when the stored user_guid is not
			// empty and equals the letter's AdGuid. For example, a stored guid "" never matches,
			// even against an empty AdGuid, because of the second test.
			if (letterStatus.equals("公开")) {
				replyLayout.setVisibility(View.VISIBLE);
			} else if (PrefsUtil.getString(this, "user_guid", "")
					.equals(letterDetail.get("AdGuid").toString())
					&& !PrefsUtil.getString(this, "user_guid", "").equals("")) {
				replyLayout.setVisibility(View.VISIBLE);
			} else {
				// 不公开且不是本人，需输入查询码
				replyLayout.setVisibility(View.GONE);
				String prompt = getResources().getString(R.string.questiondialogprompt);
				// The dialog is shown before its content view is set, because AlertDialog installs
				// its own layout when shown; setting the view afterwards replaces it.
				accessCodeDialog = new AlertDialog.Builder(this).create();
				View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.accesscode, null);
				Button closeButton = (Button) view.findViewById(R.id.dialogclose);
				accessCodeEdit = (EditText) view.findViewById(R.id.edit_accesscode);
				Button submitButton = (Button) view.findViewById(R.id.putaccesscode);
				((TextView) view.findViewById(R.id.textPrompt)).setText(prompt);
				submitButton.setOnClickListener(new AccessCodeSubmitListener(this));
				closeButton.setOnClickListener(new DialogCloseListener(this));
				accessCodeDialog.setOnKeyListener(new DialogKeyListener(this));
				accessCodeDialog.show();
				// 允许对话框中的输入框弹出软键盘
				accessCodeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				accessCodeDialog.setContentView(view);
			}
			// Follow-up blocks and attachments are built in every visibility case, once the whole
			// document has been read.
			buildReplyViews();
			if (attachments.size() > 0) {
				// The adapter wraps the attachments list itself; the item listener and height
				// adjustment are set only when there is at least one attachment.
				accessoryAdapter = new AccessoryAdapter(attachments, this);
				accessoryList.setAdapter(accessoryAdapter);
				accessoryList.setOnItemClickListener(itemClickListener);
				ActivityHelper.setListViewHeight(accessoryList);
				accessoryLayout.setVisibility(View.VISIBLE);
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 显示评论区域.
	 */
	void showCommentLayout()
	{
		// The owner case needs a non-empty stored user_guid equal to letterDetail's AdGuid. In
		// that case no seek code is asked for and canScore is set, which changes how the submit
		// button acts in onClick.
		if (!PrefsUtil.getString(this, "user_guid", "").equals("")
				&& PrefsUtil.getString(this, "user_guid", "") != null && letterDetail != null
				&& PrefsUtil.getString(this, "user_guid", "").equals(letterDetail.get("AdGuid"))
				&& !letterDetail.get("AdGuid").equals("") && letterDetail.get("AdGuid") != null) {
			// 本人评论无需查询码
			canScore = true;
			seekCodeLabel.setVisibility(View.GONE);
			seekCodeEdit.setVisibility(View.GONE);
			tips.setVisibility(View.GONE);
			satisfactionLabel.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
			// Both branches post their follow-up work through the handler after 100 ms, once the
			// comment layout has been made visible.
			handler.postDelayed(new OwnerCommentRunnable(this), 100L);
		} else {
			commentLayout.setVisibility(View.VISIBLE);
			handler.postDelayed(new VisitorCommentRunnable(this), 100L);
		}
	}
	
	/**
	 * 验证对话框中输入的查询码.
	 */
	void verifyAccessCode()
	{
		// Sends the code typed in the access-code dialog to GetQueGuidBySeekCode;
		// AccessCodeCallback receives the result. accessCodeEdit must already have been bound by
		// parseLetterInfo.
		ProgressDialogUtils.showProgressDialog(this, "正在验证...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("seekCode", accessCodeEdit.getText().toString());
		WebServiceHelper.callWebService(
				"http://govmail.example/ProjectWebService/WebService/ZFXXWebService.asmx",
				"GetQueGuidBySeekCode",
				params,
				new AccessCodeCallback(this)
		);
	}
	
	
	// 按钮点击事件 
	@Override   
	public void onClick(View v) {   
	    switch(v.getId()){   
	    // 返回按钮事件   
	    case R.id.linback:
	    	// Back removes this activity from ActivityHelper's registry before finishing;
	    	// onDestroy removes it again.
	    	ActivityHelper.removeActivity(EmailMessageActivity.this);
	        finish();
	        break;
	    // 主页按钮事件   
	    case R.id.bar_home:   
	        ActivityHelper.backToHome();
	        break;
	    // 我要评论  
	    case R.id.lin_oncomment:  
	    	// Asks the service for the rating data of this letter by its guid; DegreeDataCallback
	    	// handles the answer.
	    	HashMap<String, String> params2 = new HashMap<String, String>();
			params2.put("queGuid", letterGuid);
			WebServiceHelper.callWebService(
					"http://govmail.example/ProjectWebService/WebService/ZFXXWebService.asmx",
					"GetDegreeDataByQueGuid", 
					params2,
					new DegreeDataCallback(this)
			);

	        break;
	     // 继续提问   
	    case R.id.twoquestion:  
	    	// A follow-up is allowed only when the letter's isCanGoon value is exactly "1";
	    	// otherwise a toast says the last question has not been answered yet.
	    	if(letterDetail!=null&&"1".equals(letterDetail.get("isCanGoon")))
	    	{
	    		// Both branches start TwoQuestionActivity with the same extras; only LIN differs,
	    		// and it is true when the stored user_guid is not empty and equals the letter's
	    		// AdGuid.
	    		if(!PrefsUtil.getString(this, "user_guid", "").equals("")&&
	    				PrefsUtil.getString(this, "user_guid", "") != null &&
	    				PrefsUtil.getString(this, "user_guid", "").equals(letterDetail.get("AdGuid").toString()))
	    		{
	    			Intent twoquestionIntent=new Intent(EmailMessageActivity.this,TwoQuestionActivity.class);
	    			// 是否登录.
	    			twoquestionIntent.putExtra("LIN", true);
	    			twoquestionIntent.putExtra("DutyPerson", letterDetail.get("DutyPerson").toString());
	    			twoquestionIntent.putExtra("FileFrom", letterDetail.get("FileFrom").toString());
	    			twoquestionIntent.putExtra("Title", letterDetail.get("Title").toString());
	    			twoquestionIntent.putExtra("LetterGuid", letterGuid);
					startActivity(twoquestionIntent);
	    		}else
	    		{
	    			Intent twoquestionIntent=new Intent(EmailMessageActivity.this,TwoQuestionActivity.class);
	    			// 是否登录.
	    			twoquestionIntent.putExtra("LIN", false);
	    			twoquestionIntent.putExtra("DutyPerson", letterDetail.get("DutyPerson").toString());
	    			twoquestionIntent.putExtra("FileFrom", letterDetail.get("FileFrom").toString());
	    			twoquestionIntent.putExtra("Title", letterDetail.get("Title").toString());
	    			twoquestionIntent.putExtra("LetterGuid", letterGuid);
					startActivity(twoquestionIntent);
	    		}
	        }else
	        {
	        	Toast.makeText(this, "对不起，您上次的提问内容还未答复，不能继续提问.", Toast.LENGTH_SHORT).show();
	        }
	        break;
	    // 提交评分   
	    case R.id.putscroe:   
	        // A visitor must enter a seek code, which GetQueGuidBySeekCode checks through
	        // VerifyCodeCallback; an empty code stops with a message to the handler. The owner
	        // goes straight to submitDegree.
	        if(!canScore)
	        {
	        	if(seekCodeEdit.getText().toString().equals(""))
	        	{
	        		Message msg = new Message();
	        		msg.what = 1;
	        		msg.obj = "请输入验证码";
	        		handler.sendMessage(msg);
	        	}else 
	        	{
	        		ProgressDialogUtils.showProgressDialog(this, "正在提交评论...");
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("seekCode", seekCodeEdit.getText().toString());
					WebServiceHelper.callWebService(
							"http://govmail.example/ProjectWebService/WebService/ZFXXWebService.asmx",
							"GetQueGuidBySeekCode", 
							params,
							new VerifyCodeCallback(this)
					);
	        	}
	        	
	        }else
	        {
	        	submitDegree();
	        }
	        break;
	    default:
	        break;   
	    }   
	}   
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emailmessage);
		
		Intent intent = getIntent();
		// Both extras are read without defaults. parseLetterInfo calls equals on letterStatus, so
		// the launching intent must supply status.
		letterGuid = intent.getStringExtra("letterguid");
		letterStatus = intent.getStringExtra("status");
		
		ActivityHelper.addActivity(this);
		
		// The activity starts as a visitor who cannot score, with the rating at 5, until
		// showCommentLayout or RatingListener change these.
		canScore = false;
		satisfactionDegree = "5";
		
		replyLayout = (LinearLayout) findViewById(R.id.lin_emian);
		
		// Both lists must exist before the web-service reply is parsed, since parsing appends to
		// them rather than creating them.
		replyList = new ArrayList<HashMap<String,Object>>();
		attachments = new ArrayList<HashMap<String,Object>>();
		
		backLayout=(LinearLayout) findViewById(R.id.linback);
        backLayout.setOnClickListener(this);
		letterTitle = (TextView) findViewById(R.id.letter_title);
		letterFrom = (TextView) findViewById(R.id.letterfrom);
		receiveDate = (TextView) findViewById(R.id.fromdate);
		content = (TextView) findViewById(R.id.content);
		homeButton=(Button)findViewById(R.id.bar_home);
        homeButton.setOnClickListener(this);
		
		dutyPerson = (TextView) findViewById(R.id.dutyperson);
		respDate = (TextView) findViewById(R.id.respdate);
		respContent = (TextView) findViewById(R.id.respcontent);
		commentButtonLayout=(LinearLayout)findViewById(R.id.lin_oncomment);
		commentButtonLayout.setOnClickListener(this);
		twoQuestionLayout=(LinearLayout) findViewById(R.id.twoquestion);
		twoQuestionLayout.setOnClickListener(this);
		commentLayout = (LinearLayout) findViewById(R.id.lin_comment);
		ratingBar = (RatingBar)findViewById(R.id.ratingBar);
		ratingBar.setOnRatingBarChangeListener(new RatingListener(this));
		ratingText = (TextView) findViewById(R.id.text_rating);
		putScoreButton = (Button)findViewById(R.id.putscroe);
		putScoreButton.setOnClickListener(this);
		seekCodeEdit = (EditText) findViewById(R.id.seekcode);
		seekCodeLabel = (TextView)findViewById(R.id.text_seekcode);
		tips = (TextView)findViewById(R.id.tips);
		
		satisfactionLabel = (TextView) findViewById(R.id.text_satisfaction);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		questionInputLayout = (LinearLayout) findViewById(R.id.linputquestion);
		
		
		
		accessoryList = (ListView) findViewById(R.id.accessory);
		accessoryLayout = (LinearLayout)findViewById(R.id.linaccessory);
		
		//显示快速进度条
		ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");

		// adGuid is the stored user_guid, or an empty string when no user is stored; the letter
		// guid from the intent selects the letter.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("letterGuid", letterGuid);
		params.put("adGuid", PrefsUtil.getString(EmailMessageActivity.this,"user_guid",""));
		WebServiceHelper.callWebService(
				"http://govmail.example/ProjectWebService/WebService/ZFXXWebService.asmx", 
				"AppGetLetterInfoByWeb",
				params,
				new LetterInfoCallback(this)
		);
	}

	@Override
	protected void onDestroy() {
		// Removing this activity from the registry here covers exits that do not go through the
		// back button.
		super.onDestroy();
		// 移除当前Activity.
		ActivityHelper.removeActivity(EmailMessageActivity.this);
	}
}
