/*
 * Lets the user submit a question for the interview named by the "guid" intent extra, choosing the
 * question type from a list loaded from a web service. Tapping the type field builds a centered
 * dialog with a list view and requests GetAllQuestionStyleByWeb, with QuestionStyleCallback taking
 * the reply. The item click listener and queType let the chosen type flow back into the form.
 * Submitting checks the fields, shows a progress dialog and posts to AppSubmitQuestion, with
 * SubmitQuestion1Callback taking the reply.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenlerix.android.adapter.QuestionStyleAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.bean.QuestionStyle;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

public class PutQuestionActivity1 extends Activity implements View.OnClickListener {
	private EditText nicknameView;
	private EditText titleView;
	private EditText contentView;
	private Button putQuestionButton;
	private String interviewId;
	private LinearLayout linBack;
	EditText questionTypeView;
	Dialog typeDialog;
	View dialogView;
	ListView messageList;
	/**
	 * Shared with the callbacks. It is emptied before each new type request so earlier results do
	 * not pile up.
	 */
	List<QuestionStyle> questionStyles;
	QuestionStyleAdapter adapter;
	String queType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.putquestionactivity1);
		interviewId=getIntent().getStringExtra("guid");
		questionStyles=new ArrayList<QuestionStyle>();
		
		linBack=(LinearLayout)findViewById(R.id.linback);
		linBack.setOnClickListener(this);
		
		questionTypeView=(EditText)findViewById(R.id.questiontype);
		questionTypeView.setOnClickListener(this);
		nicknameView=(EditText)findViewById(R.id.nickname);
		titleView=(EditText)findViewById(R.id.question_title);
		contentView=(EditText)findViewById(R.id.question_content);
		putQuestionButton=(Button)findViewById(R.id.putquestion);
		putQuestionButton.setOnClickListener(this);
		// Prefills the nickname only when a user_guid is stored, that is, for a signed-in user.
		if(PrefsUtil.getString(this,"user_guid","") != null && !PrefsUtil.getString(this,"user_guid","").equals(""))
		{
			nicknameView.setText(PrefsUtil.getString(this, "nick_name", ""));
			nicknameView.setTextColor(Color.BLACK);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linback:
			finish();
			break;
		// Each tap builds a new dialog and list view, but nothing here shows the dialog; that is
		// left to the request's callback. The progress dialog is shown before the request starts.
		case R.id.questiontype:
			ProgressDialogUtils.showProgressDialog(this, "加载数据,请稍后…");   
			questionStyles.clear();
	        typeDialog = new AlertDialog.Builder(PutQuestionActivity1.this).create();   
	        dialogView = ((LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.putreservationmessage, null);   
	        messageList = (ListView)dialogView.findViewById(R.id.messageList);   
	        // QuestionDialogKeyListener handles key presses while the type dialog is open.
	        typeDialog.setOnKeyListener( new QuestionDialogKeyListener(this));
	        Window window = typeDialog.getWindow();    
	        WindowManager.LayoutParams lp = window.getAttributes();    
	        window.setGravity(Gravity.CENTER);    
	        window.setAttributes(lp); 
	        // A touch outside the dialog cancels it.
	        typeDialog.setCanceledOnTouchOutside(true) ;
	        // The request sends an empty argument map.
	        WebServiceHelper.callWebService("http://mail.example/ProjectWebService/WebService/ZFXXWebService.asmx", "GetAllQuestionStyleByWeb", new HashMap<String,String>(), new QuestionStyleCallback(this));
			break;
		case R.id.putquestion:
			// An empty type field counts as unselected here, unlike the placeholder-text check in
			// PutQuestionActivity. The type is checked first, then nickname, title and content.
			if(questionTypeView.getText().toString().equals(""))
			{
				Toast.makeText(this, "请选择问题类型", Toast.LENGTH_SHORT).show();
				return;
			}
			if(nicknameView.getText().toString().equals(""))
			{
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
				return;
			}
			if(titleView.getText().toString().equals(""))
			{
				Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
				return;
			}
			if(contentView.getText().toString().equals(""))
			{
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
				return;
			}
			ProgressDialogUtils.showProgressDialog(this, "正在提交问题数据...");  
			HashMap<String,String> args = new HashMap<String,String>();
			args.put("userCode", "WX");
			args.put("interviewId", interviewId);
			args.put("nickName", nicknameView.getText().toString());
			args.put("loginId", PrefsUtil.getString(this,"user_guid",""));
			args.put("title", titleView.getText().toString());
			args.put("content", contentView.getText().toString());
			// Sends whatever queType the type selection stored, or null if none was chosen through
			// it.
			args.put("queType", queType);
			args.put("tel", "");
			args.put("MobileType", "2");
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);  
			String deviceId = tm.getDeviceId();
			args.put("deviceID", deviceId);
			WebServiceHelper.callWebService("http://questions.example/WebService/WebService.asmx", "AppSubmitQuestion", args, new SubmitQuestion1Callback(this));
			break;
		default:
			break;
		}
	}
	/**
	 * Built when the instance is constructed. It is meant for the question-type list items and
	 * receives this activity so a chosen item can update the form.
	 */
	AdapterView.OnItemClickListener itemClickListener = new QuestionTypeItemClickListener(this);
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.removeActivity(this);
	}
}
