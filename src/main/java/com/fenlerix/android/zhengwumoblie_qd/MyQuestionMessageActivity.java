/*
 * Displays one question and its reply from the extras MyQuestionActivity puts on the Intent, with
 * both dates cut to yyyy-MM-dd. The reply section is hidden when the reply text is empty.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import fenlerix.mobile.governmentwebsite.R;

public class MyQuestionMessageActivity extends Activity implements View.OnClickListener{
	
	private String title;
	private String roomName;
	private String nickname;
	private String beginTime;
	private String content;
	private String responser;
	private String responseTime;
	private String responseContent;
	private LinearLayout backLayout;
    private TextView titleView;//标题
    private TextView roomNameView;//房间名称
    private TextView timeView;//时间
    private TextView contentView;//内容
    private TextView responseTimeView;//回复人及时间
    private TextView responseContentView;//回复内容
    private LinearLayout responseLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myquestionmessage);
		Intent i=getIntent();
		title = i.getStringExtra("title");
		roomName = i.getStringExtra("interviewroomname");
		nickname = i.getStringExtra("nickname");
		// Both timestamps pass through formatDate, so an empty extra shows as an empty date.
		beginTime = formatDate(i.getStringExtra("begintime"));
		content = i.getStringExtra("content");
		responser = i.getStringExtra("responser");
		responseTime = formatDate(i.getStringExtra("responsetime"));
		responseContent = i.getStringExtra("responsecontent");
		backLayout=(LinearLayout)findViewById(R.id.linback);
        backLayout.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.wz_title);
		titleView.setText(title);
		roomNameView = (TextView)findViewById(R.id.wz_interviewroomname);
		roomNameView.setText(roomName);
		timeView = (TextView)findViewById(R.id.people_time);
		// Shown as the nickname, four spaces and the date in brackets; the reply line uses the
		// same pattern.
		timeView.setText(nickname+":    ["+beginTime+"]");
		contentView = (TextView)findViewById(R.id.department_content);
		contentView.setText(content);
		// An empty reply hides the whole lin_respon block, so its reply views are never looked up.
		if(responseContent.equals("")){
			responseLayout = (LinearLayout)findViewById(R.id.lin_respon);
			responseLayout.setVisibility(View.GONE);
		}else{
			responseTimeView = (TextView)findViewById(R.id.responser_time);
			responseTimeView.setText(responser+":    ["+responseTime+"]");
			responseContentView = (TextView)findViewById(R.id.responsecontent);
			responseContentView.setText(responseContent);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linback:
			// Back only finishes this screen.
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * An empty string returns empty. Anything else is parsed by the Date(String) constructor and
	 * formatted as year-month-day, which drops the time of day.
	 */
	private static String formatDate(String date) {
		if (date.equals("")) return "";
		Date d = new Date(date);
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}
	
	

}
