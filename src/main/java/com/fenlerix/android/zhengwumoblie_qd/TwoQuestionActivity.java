/*
 * Screen for a follow-up question on a letter. onCreate reads the original letter's details from
 * intent extras and shows the title and department. The submit button builds one XML document from
 * those values and the typed content and sends it to SaveSubmitDataByWeb. The user id is filled in
 * only when LIN is true and is left empty otherwise. On success the screen removes itself from
 * ActivityHelper and closes; on failure it stays open with the text intact.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.PrefsUtil;

import java.util.HashMap;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 继续提问：对已答复的信件再提问，同写信一样经 SaveSubmitDataByWeb 提交（带原信件的 LetterGuid），
 * 提交后列在信件详情的追问中
 */
public class TwoQuestionActivity extends Activity implements View.OnClickListener {
	private boolean login;			// 是否写信人本人登录
	private String dutyPerson;
	/**
	 * Letter writer's name from the FileFrom extra, sent as username.
	 */
	private String fileFrom;
	private String title;
	private String letterGuid;
	private EditText contentEdit;

	/**
	 * 提交追问
	 */
	private void submitQuestion() {
		// Blank or whitespace-only text is refused before any request; the content itself is sent
		// untrimmed.
		if (contentEdit.getText().toString().trim().equals("")) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String infoXml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		infoXml += "<root><element des=\"信件信息\">";
		// user_guid is read from preferences only when the LIN extra was true; otherwise the uid
		// element stays empty.
		infoXml += "<attribute id=\"uid\" des=\"用户ID\">" + (login ? PrefsUtil.getString(this, "user_guid", "") : "") + "</attribute>";
		// Plain-text fields go through escapeXml so that characters such as < or & do not break
		// the document.
		infoXml += "<attribute id=\"username\" des=\"用户姓名\">" + WirteLetterActivity.escapeXml(fileFrom) + "</attribute>";
		infoXml += "<attribute id=\"Title\" des=\"标题\">" + WirteLetterActivity.escapeXml(title) + "</attribute>";
		infoXml += "<attribute id=\"DutyPerson\" des=\"收信部门\">" + WirteLetterActivity.escapeXml(dutyPerson) + "</attribute>";
		infoXml += "<attribute id=\"LetterGuid\" des=\"原信件\">" + WirteLetterActivity.escapeXml(letterGuid) + "</attribute>";
		// The content goes in CDATA; any ]]> inside is split across two CDATA sections, so a body
		// of a]]>b parses back to exactly a]]>b.
		infoXml += "<attribute id=\"Content\" des=\"提问内容\"><![CDATA["
				+ contentEdit.getText().toString().replace("]]>", "]]]]><![CDATA[>") + "]]></attribute>";
		infoXml += "<attribute id=\"mobileType\" des=\"0:网页;1:网页移动版;2:安卓;3:ios\">2</attribute>";
		infoXml += "</element></root>";

		ProgressDialogUtils.showProgressDialog(this, "数据提交，请稍后...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("infoXml", infoXml);
		WebServiceHelper.callWebService(
				"https://govmail.example/ProjectWebService/WebService/ZFXXWebService.asmx",
				"SaveSubmitDataByWeb", params, new WebServiceHelper.Callback() {
					@Override
					public void callback(String result) {
						ProgressDialogUtils.dismissProgressDialog();
						// null means the call itself failed; the literal "false" is a server
						// rejection; any other text counts as success.
						if (result == null) {
							Toast.makeText(TwoQuestionActivity.this, "无法连接服务器，请确认网络连接", Toast.LENGTH_SHORT).show();
						} else if (result.equals("false")) {
							Toast.makeText(TwoQuestionActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(TwoQuestionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
							// Removed from ActivityHelper before finish, the same as the
							// back-button path.
							ActivityHelper.removeActivity(TwoQuestionActivity.this);
							finish();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linback:
			ActivityHelper.removeActivity(this);
			finish();
			break;
		case R.id.twoquestion_submit:
			submitQuestion();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twoquestion);
		ActivityHelper.addActivity(this);

		Intent intent = getIntent();
		login = intent.getBooleanExtra("LIN", false);
		dutyPerson = intent.getStringExtra("DutyPerson");
		fileFrom = intent.getStringExtra("FileFrom");
		title = intent.getStringExtra("Title");
		letterGuid = intent.getStringExtra("LetterGuid");

		((LinearLayout) findViewById(R.id.linback)).setOnClickListener(this);
		((TextView) findViewById(R.id.twoquestion_title)).setText(title);
		((TextView) findViewById(R.id.twoquestion_dutyperson)).setText("收信部门：" + dutyPerson);
		contentEdit = (EditText) findViewById(R.id.twoquestion_content);
		((Button) findViewById(R.id.twoquestion_submit)).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also removes itself on destroy, so the screen leaves ActivityHelper even when it is
		// closed by the system back key.
		ActivityHelper.removeActivity(this);
	}
}
