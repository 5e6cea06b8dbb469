/*
 * Lets the user edit text before sharing it. The content, URL and title arrive as intent extras;
 * the content fills the edit box, its length fills the counter, and a ContentWatcher listens to
 * edits. Send builds a plain-text ACTION_SEND with the edited text, a newline and the URL, and
 * shows the system chooser.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 分享内容
 * 
 */
public class SharedSina extends Activity implements View.OnClickListener {

	private String _docContent;// 分享内容
	private String _url; // 分享URL
	private String _title; // 分享标题

	TextView _textNum;// 字数

	EditText _editContent;// 分享内容

	private Button _sinaBack;// 返回按钮

	private Button _sinaSend;// 分享按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybindingactivity);
		// 接收页面传值
		Intent intent = getIntent();
		_docContent = intent.getStringExtra("doccontent");
		_url = intent.getStringExtra("url");
		_title = intent.getStringExtra("title");
		// 返回按钮
		_sinaBack = (Button) findViewById(R.id.back);
		_sinaBack.setOnClickListener(this);
		// 分享按钮
		_sinaSend = (Button) findViewById(R.id.shareSend);
		_sinaSend.setOnClickListener(this);
		// 分享内容输入框
		_editContent = (EditText) findViewById(R.id.shareContent);
		_editContent.setText(_docContent);// 分享内容
		// _contentWatcher is declared below, but field initializers run at construction before
		// onCreate, so it is already set here.
		_editContent.addTextChangedListener(this._contentWatcher);
		// 字数
		_textNum = (TextView) findViewById(R.id.contentnum);
		// The counter starts from the length of the passed-in content, not the edit box.
		_textNum.setText(String.valueOf(_docContent.length()));// 分享内容字数
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回功能
			finish();
			break;
		case R.id.shareSend:// 分享
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			// Worked example: text "abc" and URL "u" produce "abc\nu".
			send.putExtra(Intent.EXTRA_TEXT, _editContent.getText() + "\n" + _url);
			startActivity(Intent.createChooser(send, "分享"));
			break;

		}
	}

	private TextWatcher _contentWatcher = new ContentWatcher(this);

}
