/*
 * Lets the user submit a question for the interview whose guid arrives in the launching intent.
 * Question types come from a string-array resource and are picked from a popup list. The popup is
 * built on the first window-focus change, once the layout has a width. Submitting checks the
 * fields in a fixed order, shows a progress dialog, and posts the question to AppSubmitQuestion,
 * with SubmitQuestionCallback taking the reply. The handler is passed to the list adapter, and
 * queType is left for code outside these methods to set.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.fenlerix.android.widget.UserListAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

public class PutQuestionActivity extends Activity implements View.OnClickListener {
	private EditText nicknameView;
	private EditText questionTitle;
	private EditText questionContent;
	/**
	 * Package-private so the click and dismiss listeners can reach it. The text "选择提问类型" means no
	 * type has been chosen yet.
	 */
	EditText questionTypeView;
	private Button questionReadyButton;
	/**
	 * Guards onWindowFocusChanged so the popup is built only once, however often focus changes.
	 */
	boolean initialized=false;
	
	LinearLayout usernameLayout;
	private int popupWidth;
	private LinearLayout linBack;
	PopupWindow typePopup;
	private Button homeButton;
	UserListAdapter adapter;	
	private String interviewId;
	String queType;
	/**
	 * Replaced on every focus change. The adapter keeps the list it was given on the first pass.
	 */
	List<String> questionTypes;
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.linback:
			ActivityHelper.removeActivity(PutQuestionActivity.this);
			finish();
			break;

		// Calls ActivityHelper.finishAll without a separate finish() for this screen.
		case R.id.home:
			ActivityHelper.finishAll();
			break;
		case R.id.putquestion:
			
			// Checks run in the order nickname, title, type, content. Only the first failure is
			// reported, then the method returns without sending anything.
			if(nicknameView.getText().toString().equals(""))
			{
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(questionTitle.getText().toString().equals(""))
			{
				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(questionTypeView.getText().toString().equals("选择提问类型"))
			{
				Toast.makeText(this, "请选择问题类型", Toast.LENGTH_SHORT).show();
				return;
			}
			if(questionContent.getText().toString().equals(""))
			{
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			ProgressDialogUtils.showProgressDialog(this, "正在提交问题数据...");  
			HashMap<String,String> args = new HashMap<String,String>();
			args.put("userCode", "WX");
			args.put("interviewId", interviewId);
			args.put("nickName", nicknameView.getText().toString());
			args.put("loginId", PrefsUtil.getString(this,"user_guid",""));
			args.put("title", questionTitle.getText().toString());
			args.put("content", questionContent.getText().toString());
			// queType is not set by any code in this class, so it holds whatever the type
			// selection code stored there, or null if no selection has set it.
			args.put("queType", queType);
			args.put("tel", "");
			args.put("MobileType", "2");
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);  
			// The device ID is read again on each submit and sent as "deviceID".
			String deviceId = tm.getDeviceId();
			args.put("deviceID", deviceId);
			WebServiceHelper.callWebService("http://questions.example/WebService/WebService.asmx", "AppSubmitQuestion", args, new SubmitQuestionCallback(PutQuestionActivity.this));
			break;
		default:
			break;
		}
	}
	
	public Handler handler=new PutQuestionHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.putquestion);
		ActivityHelper.addActivity(this);
		// Comes from the "guid" extra and is sent unchanged as "interviewId". It is null if the
		// caller did not supply the extra.
		interviewId=getIntent().getStringExtra("guid");
		linBack = (LinearLayout) findViewById(R.id.linback);
		linBack.setOnClickListener(this);
		
		nicknameView=(EditText)findViewById(R.id.nickname);
		questionTitle = (EditText) findViewById(R.id.question_title);
		questionContent = (EditText) findViewById(R.id.question_content);
		questionReadyButton = (Button) findViewById(R.id.putquestion);
		questionReadyButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home);
		homeButton.setOnClickListener(this);
		
		
		// Prefills the stored nickname in black text. When there is none, the field keeps its
		// layout defaults.
		if(PrefsUtil.getString(this,"nick_name","") != null && !PrefsUtil.getString(this,"nick_name","").equals(""))
		{
			nicknameView.setText(PrefsUtil.getString(this, "nick_name", ""));
			nicknameView.setTextColor(Color.BLACK);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.removeActivity(this);
	}
	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		questionTypes=new ArrayList<String>();
		questionTypes=Arrays.asList(getResources().getStringArray(R.array.quewtiontype));
		// The popup needs the laid-out width, so it is built once the window has focus
		while(initialized==false){
			usernameLayout = (LinearLayout) findViewById(R.id.username_layout);
			questionTypeView=(EditText)findViewById(R.id.question_type);
			popupWidth = usernameLayout.getWidth();
			
			questionTypeView.setOnClickListener(new QuestionTypeClickListener(this));
			View view = getLayoutInflater().inflate(R.layout.userlistview, null);
			ListView listView=(ListView)view.findViewById(R.id.user_list);
			// The activity's handler goes to the adapter together with the type names.
			adapter=new UserListAdapter(this,questionTypes,handler);
			listView.setAdapter(adapter);
			// The popup matches the width of the username row and wraps its height. The true
			// argument makes it focusable.
			typePopup=new PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT,true);
			typePopup.setOutsideTouchable(true);
			typePopup.setOnDismissListener(new PopupDismissListener(this));
			// Setting a background together with setOutsideTouchable lets a touch outside the
			// popup dismiss it.
			typePopup.setBackgroundDrawable(new BitmapDrawable());
			initialized=true;
		}
	}
}
