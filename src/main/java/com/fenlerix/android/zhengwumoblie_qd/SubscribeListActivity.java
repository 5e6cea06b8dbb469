/*
 * Lists the subscription entries a user can cancel. Entries come from the R.array.dingyue string
 * array, each split into a code and a description. SubscribeAdapter shows them together with
 * MySubscribeActivity.subscribeList, and taps go to SubscribeItemClickListener. The back layout
 * and the home button close screens through ActivityHelper.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenlerix.android.adapter.MainAdapter;
import com.fenlerix.android.adapter.SubscribeAdapter;
import com.fenlerix.android.bean.FavoriteItem;
import com.fenlerix.android.bean.SubscribeManager;
import com.fenlerix.android.utils.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

public class SubscribeListActivity extends Activity implements
		View.OnClickListener {
	SubscribeManager subscribeStore;
	private List<FavoriteItem> selectedItems;
	private LinearLayout backLayout;
	private Button homeButton;
	private ListView listView;
	List<FavoriteItem> subscribeItems;
	SubscribeAdapter listAdapter;
	MainAdapter mainAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.subscribelistactivity);
		ActivityHelper.addActivity(this);

		subscribeStore = new SubscribeManager(this);
		// The adapter receives the same list object held in MySubscribeActivity's static field.
		selectedItems = MySubscribeActivity.subscribeList;
		subscribeItems = new ArrayList<FavoriteItem>();
		initSubscribeList();

	}

	/**
	 * Initialised at construction, so it is ready when initSubscribeList attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SubscribeItemClickListener(
			SubscribeListActivity.this);

	// 退订布局获取列表数据
	private void initSubscribeList() {
		// 数据数组
		String[] all_dingyue = getResources().getStringArray(R.array.dingyue);
		for (int i = 0; i < all_dingyue.length; i++) {
			// "[|]" matches a literal pipe, since a bare | is regex alternation. For example,
			// "A01|Desc" splits into A01 and Desc. An entry without a pipe would throw at index 1.
			String[] subscribe_fields = all_dingyue[i].split("[|]");
			FavoriteItem item = new FavoriteItem();
			item.setCode(subscribe_fields[0]);// 退订接口编号
			item.setDescription(subscribe_fields[1]);// 退订说明
			subscribeItems.add(item);
		}

		// 返回按钮
		backLayout = (LinearLayout) findViewById(R.id.linback);
		backLayout.setOnClickListener(this);

		// 回到我的订阅按钮
		homeButton = (Button) findViewById(R.id.gohome);
		homeButton.setOnClickListener(this);

		// 退订列表
		listView = (ListView) findViewById(R.id.list_dingyue);
		listAdapter = new SubscribeAdapter(SubscribeListActivity.this,
				subscribeItems, selectedItems);
		listView.setAdapter(listAdapter);
		// 退订点击事件
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回重定向
		case R.id.linback:
			// 活动退出
			ActivityHelper.removeActivity(this);
			this.finish();
			break;
		case R.id.gohome:
			// Closes the activities tracked by ActivityHelper instead of only this one.
			ActivityHelper.finishAll();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Also unregisters when the activity is closed other than through the back layout.
		ActivityHelper.removeActivity(this);
	}
}
