/*
 * Submits a user's feedback to the AddMessage web method. On send it rejects empty text, builds an
 * XML document whose fields sit in CDATA sections, and passes it as the messageXml parameter. The
 * reply is posted to handler, which treats "1" as success and closes the screen; any other text,
 * or a missing reply, is shown as a toast.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.PrefsUtil;

import java.util.HashMap;

import fenlerix.mobile.governmentwebsite.R;

public class OpinionFeedbackActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout backLayout;
	private ImageButton sendButton;
	private EditText contentEdit;

	/**
	 * 拆分 CDATA 结束符，防止内容提前结束 CDATA 段
	 */
	private static String escapeCdata(String text) {
		// Example: a]]>b becomes a]]]]><![CDATA[>b. The first section ends after a]], a new one
		// holds >b, and a parser reads the text back as a]]>b.
		return text.replace("]]>", "]]]]><![CDATA[>");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linback:
			finish();
	        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_rigth);
			break;
		case R.id.send:
			// Only an exactly empty string is rejected; whitespace-only text is sent.
			if(contentEdit.getText().toString().equals("")){
				Toast.makeText(OpinionFeedbackActivity.this, "反馈信息不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");
			final String SERVICE_URL = "http://203.0.113.112/MessageBoard/WebService/MessageService.asmx";
	        final String METHOD_NAME = "AddMessage";
	        String xml = "<root>";
	        // The stored guid, nickname and phone come from preferences and are empty when
	        // missing; every value is escaped before it is wrapped.
	        xml += "<userguid><![CDATA["+escapeCdata(PrefsUtil.getString(this, "user_guid", ""))+"]]></userguid>";
	        xml += "<username><![CDATA["+escapeCdata(PrefsUtil.getString(this, "nick_name", ""))+"]]></username>";
	        xml += "<content><![CDATA["+escapeCdata(contentEdit.getText().toString())+"]]></content>";
	        xml += "<linktel><![CDATA["+ escapeCdata(PrefsUtil.getString(this, "user_phone", "")) +"]]></linktel>";
	        // mobiletype is always sent as 2.
	        xml += "<mobiletype><![CDATA[2]]></mobiletype>";
	        xml += "</root>";
	        HashMap<String,String> params = new HashMap<String,String>();
	        params.put("messageXml",xml);
	        WebServiceHelper.callWebService(SERVICE_URL,METHOD_NAME,params,new MainListener() {
	            @Override
	            public void onError(String error) {
	            	ProgressDialogUtils.hideProgressDialog();
	                Toast.makeText(OpinionFeedbackActivity.this,error, Toast.LENGTH_SHORT).show();
	            }

	            @Override
	            public void onCallback(String result) {
	            	// The reply, possibly null, goes to handler, which hides the dialog.
	            	Message msg = new Message();
	    	        msg.obj = result;
	    	        handler.sendMessage(msg);
	            }
	        });
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinionfeedbackactivity);
		ActivityHelper.register(this);
		backLayout=(LinearLayout)findViewById(R.id.linback);
        backLayout.setOnClickListener(this);
        sendButton = (ImageButton)findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        contentEdit = (EditText)findViewById(R.id.editContent);
	}
	
	public Handler handler = new Handler() { 
	    @Override 
	    public void handleMessage(Message msg) {
	    	ProgressDialogUtils.hideProgressDialog();
	        String result = (String)msg.obj;
	        // A null reply means the request produced no result.
	        if (result == null) { 
	        	Toast.makeText(OpinionFeedbackActivity.this, "提交失败: 网络错误", Toast.LENGTH_LONG).show();
	            return; 
	        }
	        else if (result.equals("1")) {
            	Toast.makeText(OpinionFeedbackActivity.this, "您的意见已成功提交", Toast.LENGTH_SHORT).show();
            	finish();
	        }else {
            	// Any other reply is shown to the user as returned.
            	Toast.makeText(OpinionFeedbackActivity.this, result, Toast.LENGTH_LONG).show();
	        }
	    }
	};
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		ActivityHelper.unregister(this);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	// The back key closes the screen with the same slide as the back button.
            	finish();
	        	overridePendingTransition(R.anim.in_from_left, R.anim.out_to_rigth);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
