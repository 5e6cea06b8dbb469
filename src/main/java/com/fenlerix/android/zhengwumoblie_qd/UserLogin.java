/*
 * Login screen: it checks that account and password are non-empty, calls GetLoginUserInfo and
 * parses the returned XML into a map keyed by each attribute id. A non-empty guid means success:
 * six fields are saved to preferences, and when the screen was opened with Mark "userlogin",
 * PersonalCenter starts before this screen finishes. A null SOAP result reports no connection, and
 * a missing or empty guid reports wrong credentials.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.PrefsUtil;
import com.fenlerix.android.webservice.WebServiceFactory;

import java.io.StringReader;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 用户登录：成功后保存用户信息（sp_setting），回到打开登录的界面（首页的登录则进入个人中心）
 */
public class UserLogin extends Activity implements OnClickListener {
	private static final String SERVICE_KEY = "YOUR_SERVICE_KEY";

	private EditText accountEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin);
		ActivityHelper.addActivity(this);
		accountEdit = (EditText) findViewById(R.id.login_account);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.linback).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linback:
			finish();
			break;
		case R.id.login_button:
			// The account is trimmed but the password is used as typed, so spaces in a password
			// count.
			String account = accountEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString();
			if (account.equals("") || password.equals("")) {
				Toast.makeText(this, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			ProgressDialogUtils.showProgressDialog(this, "正在登录...");
			WebServiceFactory.GetLoginUserInfo(SERVICE_KEY, account, password,
					new WebServiceHelper.WebServiceCallBack() {
						@Override
						public void callBack(SoapObject result) {
							ProgressDialogUtils.dismissProgressDialog();
							if (result == null) {
								Toast.makeText(UserLogin.this, "无法连接服务器，请确认网络连接", Toast.LENGTH_SHORT).show();
								return;
							}
							// parseUser returns an empty map on any parse error, so a malformed
							// reply ends in the wrong-credentials message.
							HashMap<String, String> user = parseUser(result.getProperty("GetLoginUserInfoResult").toString());
							if (user.get("guid") == null || user.get("guid").equals("")) {
								Toast.makeText(UserLogin.this, "账号或密码错误", Toast.LENGTH_SHORT).show();
								return;
							}
							// Each reply attribute id maps to its own preference key, for example
							// guid to user_guid and headpic to user_headpic.
							PrefsUtil.putString(UserLogin.this, "user_guid", user.get("guid"));
							PrefsUtil.putString(UserLogin.this, "nick_name", user.get("nickname"));
							PrefsUtil.putString(UserLogin.this, "user_phone", user.get("phone"));
							PrefsUtil.putString(UserLogin.this, "user_email", user.get("email"));
							PrefsUtil.putString(UserLogin.this, "user_headpic", user.get("headpic"));
							PrefsUtil.putString(UserLogin.this, "encryptcode", user.get("encryptcode"));
							Toast.makeText(UserLogin.this, "登录成功", Toast.LENGTH_SHORT).show();
							// 从首页的登录进入时，登录后进入个人中心（同 MyPlugin 的 login）
							if ("userlogin".equals(getIntent().getStringExtra("Mark"))) {
								startActivity(new Intent(UserLogin.this, PersonalCenter.class));
							}
							// finish runs in both cases; PersonalCenter is added on top only when
							// Mark matches.
							finish();
						}
					});
			break;
		}
	}

	/** 解析用户信息：&lt;element&gt; 中各 &lt;attribute id&gt;；拒绝时为空 */
	static HashMap<String, String> parseUser(String xml) {
		HashMap<String, String> user = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// Only attribute tags are read, with the id as the key and the text as the value,
				// so a repeated id keeps its last value and the element wrapper is skipped.
				if (type == XmlPullParser.START_TAG && parser.getName().equals("attribute")) {
					// A tag without an id attribute stores its text under a null key, which
					// HashMap allows.
					String id = parser.getAttributeValue(null, "id");
					user.put(id, parser.nextText());
				}
			}
		} catch (Exception e) {
			// Clearing on error drops any fields already read, so a guid parsed before a later
			// error is not used.
			user.clear();
		}
		return user;
	}
}
