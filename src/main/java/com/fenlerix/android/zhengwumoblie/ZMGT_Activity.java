/*
 * Builds a menu list from the string-array resource zmgt_zw and opens a different screen for each
 * of the first four rows. Each array entry is split on "|" into the image name and the two title
 * fields of a ZMGT_Bean, and ZMGT_Adapter shows the list in the ListView. The title bar text comes
 * from the "WEBTITLE" intent extra. The activity registers with SysExitUtil in onCreate and
 * unregisters in onDestroy, and both header buttons reset Constants.D_Goverment to 0 before
 * leaving.
 */
package com.fenlerix.android.zhengwumoblie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerix.android.adapter.ZMGT_Adapter;
import com.fenlerix.android.bean.ZMGT_Bean;
import com.fenlerix.android.cordova.webview.CordovaWebviewActivity;
import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.utils.SysExitUtil;
import com.fenlerix.android.webview.MyWebView;
import com.fenlerix.android.zhengwumoblie_qd.GovermentEmail;
import com.fenlerix.android.zhengwumoblie_qd.NewPolitics;

import java.util.ArrayList;
import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 政民沟通
 */
public class ZMGT_Activity extends Activity implements View.OnClickListener{
	private LinearLayout lin_back;
	private LinearLayout lin_home;
	private List<ZMGT_Bean> list_zmgt;
	private TextView text_title;
	private ListView listView;
	private ZMGT_Adapter adapter;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zmgt_activity);
		

		// Registering here lets SysExitUtil.FinishActivity, called from the home button, close
		// this screen along with the others. It is paired with RemoveActivity in onDestroy.
		SysExitUtil.AddActivity(this);
		

		String[] items = getResources().getStringArray(R.array.zmgt_zw);
		list_zmgt = new ArrayList<ZMGT_Bean>();
		for (int i = 0; i < items.length; i++) {
			// String.split takes a regex, so the pipe is wrapped in a character class. A bare "|"
			// would split between every character. Each entry needs at least three parts, or
			// temp[2] throws ArrayIndexOutOfBoundsException. For example, "a|b|c" gives image "a",
			// title1 "b" and title2 "c".
			String[] temp = items[i].split("[|]");// 按竖线拆分
			ZMGT_Bean zBean = new ZMGT_Bean();
			zBean.SetImageName(temp[0]);
			zBean.SetTitle1(temp[1]);
			zBean.SetTitle2(temp[2]);
			list_zmgt.add(zBean);
		}
		// This is read before InitView because InitView puts it on the title bar. It is null when
		// the extra is absent.
		title = getIntent().getStringExtra("WEBTITLE");
		InitView();
	}
	private void InitView(){
		lin_back = (LinearLayout) findViewById(R.id.linback);
		lin_back.setOnClickListener(this);
		lin_home = (LinearLayout) findViewById(R.id.lin_home);
		lin_home.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		// The adapter gets the list in resource order, so the array order decides which row
		// reaches which case in onItemListener.
		adapter = new ZMGT_Adapter(ZMGT_Activity.this, list_zmgt,getApplicationInfo());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemListener);
		text_title = (TextView) findViewById(R.id.bar_title);
		text_title.setText(title);
	}
	
	private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int postion, long id) {
				// Row positions are hard-wired to the array order: rows 0 to 3 each open a screen,
				// and any further row does nothing.
				switch (postion) {
				case 0:
					Intent intent = new Intent(ZMGT_Activity.this,GovermentEmail.class);
					intent.putExtra("CurrentItem", "0");
					startActivity(intent);
					break;
				case 1:
					Intent intent2 = new Intent(ZMGT_Activity.this,NewPolitics.class);
					intent2.putExtra("CurrentItem", "0");
					startActivity(intent2);
					break;
				case 2://三民活动
					Intent intent3 = new Intent(ZMGT_Activity.this,MyWebView.class);
					intent3.putExtra("WEBURL", "http://wx.qingdao.gov.cn/n172/n31280536/index.html");
					intent3.putExtra("WEBTITLE", "三民活动");
					startActivity(intent3);
					break;
				case 3:
					Intent intent4 = new Intent(ZMGT_Activity.this,CordovaWebviewActivity.class);
					intent4.putExtra("appType", "1");
					startActivity(intent4);
					
					break;
				default:
					break;
			}
		}
	};
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linback:
			Constants.D_Goverment = 0;
			// The back button removes this activity from SysExitUtil before finishing. onDestroy
			// removes it again, which also covers exits that skip this button.
			SysExitUtil.RemoveActivity(this);
			finish();
			break;
		case R.id.lin_home:
			Constants.D_Goverment = 0;
			// Home finishes every activity registered with SysExitUtil instead of only this one.
			SysExitUtil.FinishActivity();
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysExitUtil.RemoveActivity(this);
	}
	
}
