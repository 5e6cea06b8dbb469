/*
 * Lists the service entries defined in the bsfw string array through BsfwAdapter, and opens them
 * through BsfwItemClickListener. Each array entry is a "title|url|icon" string that is split into
 * a BsfwItem. The bar title comes from the "WEBTITLE" intent extra. Both the back and the home
 * button reset AppGlobals.navigationFlag to 0 before leaving: back finishes this screen, and home
 * goes through ActivityHelper.goHome.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerix.android.adapter.BsfwAdapter;
import com.fenlerix.android.bean.BsfwItem;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

public class BSFW_Activity extends Activity implements View.OnClickListener{

	private LinearLayout backLayout;
	private LinearLayout homeLayout;//home
	private ListView listView;// main list
	private  List<BsfwItem> items;//imageview and text 
	private BsfwAdapter adapter;//Adapter
	private TextView titleView;//标题栏
	private String title;//标题
	/**
	 * Built when the instance is created, holding this activity.
	 */
	private AdapterView.OnItemClickListener itemClickListener=new BsfwItemClickListener(this);

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.zmgt_activity);
		ActivityHelper.addActivity(this);
		String[] bsfws=this.getResources().getStringArray(R.array.bsfw);
		items=new ArrayList<BsfwItem>();
		//For层次标题
		for(int i=0;i<bsfws.length;i++){
			// The pipe sits in a character class because a bare | is regex alternation, so "A|u|i"
			// becomes [A, u, i]. An entry with fewer than three parts throws
			// ArrayIndexOutOfBoundsException here and stops onCreate.
			String[] parts= bsfws[i].split("[|]");
			BsfwItem item=new BsfwItem();
			item.setTitle(parts[0]);//标题
			item.setUrl(parts[1]);//链接地址
			item.setIcon(parts[2]);//图标
			items.add(item);
		}
		
		this.title= this.getIntent().getStringExtra("WEBTITLE");

		backLayout=(LinearLayout) findViewById(R.id.linback);
		backLayout.setOnClickListener(this);
		homeLayout=(LinearLayout) findViewById(R.id.lin_home);
		homeLayout.setOnClickListener(this);
		listView=(ListView) findViewById(R.id.listview);
		getApplicationInfo();
		adapter=new BsfwAdapter(this, items);
		


		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(itemClickListener);
				
		titleView=(TextView) findViewById(R.id.bar_title);
		titleView.setText(title);
	


	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		ActivityHelper.removeActivity(this);
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){			
		case R.id.linback:
			AppGlobals.navigationFlag=0;
			ActivityHelper.removeActivity(this);	
			finish();		
			break;
		case R.id.lin_home:
			AppGlobals.navigationFlag=0;
			ActivityHelper.goHome();
			break;

		}
	}

}
