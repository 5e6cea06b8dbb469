/*
 * Lists the user's subscriptions read from SubscribeManager and lets the user open one or go add
 * more. onResume reads the subscriptions again and rebuilds the adapter each time the screen comes
 * back, so changes made in SubscribeListActivity appear on return. A row tap opens
 * SubscribeDetailActivity with that item's link and title.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenlerix.android.adapter.SubscribeAdapter;
import com.fenlerix.android.bean.FavoriteItem;
import com.fenlerix.android.bean.SubscribeManager;
import com.fenlerix.android.utils.ActivityHelper;

import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 订阅管理
 */
public class MySubscribeActivity extends Activity implements View.OnClickListener{
    private LinearLayout backLayout;
    private LinearLayout addLayout;// 添加按钮
    private ListView listView;
    private SubscribeAdapter adapter;
    
    /**
     * Created in onCreate with this activity as context and read in every onResume.
     */
    private SubscribeManager subscribeManager;
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(MySubscribeActivity.this, SubscribeDetailActivity.class);
            // The item's link is sent under the key guid.
            intent.putExtra("guid", MySubscribeActivity.subscribeList.get(position).link);
            intent.putExtra("title", MySubscribeActivity.subscribeList.get(position).title);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    };
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linback:
			ActivityHelper.unregister(this);
			finish();
			break;
		case R.id.linadd:
			Intent intent = new Intent(this, SubscribeListActivity.class);
          	startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
	}
	 /**
	  * Public and static; replaced in every onResume with the list the adapter shows, so row
	  * positions index it directly.
	  */
	 public static List<FavoriteItem> subscribeList;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mysubscribeactivity);
	        ActivityHelper.register(this);
	        subscribeManager = new SubscribeManager(this);
	        backLayout=(LinearLayout)findViewById(R.id.linback);
	        backLayout.setOnClickListener(this);
	        addLayout = (LinearLayout)findViewById(R.id.linadd);
	        addLayout.setOnClickListener(this);
	        listView=(ListView)findViewById(R.id.list_dingyue);
	        listView.setOnItemClickListener(itemClickListener);
	    }
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        ActivityHelper.unregister(this);
	    }
	    @Override
	    public void onResume() {
	    	super.onResume();
	    	// Because onResume follows onCreate, the first display is also built here.
	    	subscribeList = subscribeManager.getSubscribes();
			adapter = new SubscribeAdapter(MySubscribeActivity.this, subscribeList);
			listView.setAdapter(adapter);
	    }
}
