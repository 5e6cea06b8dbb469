/*
 * Shows a menu list built from the zmgt string array and sends each tap to another screen. Every
 * array entry is split into title, image and link for a BsfwItem shown through BsfwAdapter. The
 * back and home buttons both reset AppGlobals.currentActivity to 0; back finishes only this
 * screen, while home calls ActivityHelper.finishAll.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerix.android.adapter.BsfwAdapter;
import com.fenlerix.android.bean.BsfwItem;

import java.util.ArrayList;
import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

public class ZMGT_Activity extends Activity implements View.OnClickListener{
	private LinearLayout backLayout;
	private LinearLayout homeLayout;
	private ListView listView;
	private List<BsfwItem> items;
	private BsfwAdapter menuAdapter;
	private TextView titleView;
	private String webTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zmgt_activity);
		com.fenlerix.android.utils.ActivityHelper.addActivity(this);
		String menuName[] = getResources().getStringArray(  
	            R.array.zmgt); 
		items = new ArrayList<BsfwItem>();
		for(int i=0; i<menuName.length; i++)
		{
			// "[|]" is a character class matching a literal pipe, since a bare "|" is an empty
			// alternation and would split between every character. "A|b|c" gives ["A","b","c"]; an
			// entry with fewer than three parts throws ArrayIndexOutOfBoundsException.
			String parts[] = menuName[i].split("[|]");
			BsfwItem item = new BsfwItem();	
			item.setTitle(parts[0]);
			item.setImage(parts[1]);
			item.setLink(parts[2]);
			items.add(item);
		}	
		webTitle = getIntent().getStringExtra("WEBTITLE");
		backLayout = (LinearLayout)findViewById(R.id.linback);
		backLayout.setOnClickListener(this);	
		homeLayout = (LinearLayout) findViewById(R.id.lin_home);
		homeLayout.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.listview);	
		
		getApplicationInfo();
		menuAdapter = new BsfwAdapter(this,items);
    	listView.setAdapter(menuAdapter);	
    	listView.setOnItemClickListener(itemClickListener);
    	titleView = (TextView) findViewById(R.id.bar_title);
    	titleView.setText(webTitle);

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A tap at position 0 whose view lacks the TAG_VIEWHOLDER_ITEM tag closes this screen
			// instead of opening the mailbox.
			if(view.getTag(R.id.TAG_VIEWHOLDER_ITEM)==null && position == 0)
			{//隐藏
				com.fenlerix.android.utils.ActivityHelper.removeActivity(ZMGT_Activity.this);
				finish();
				return;
			}
			switch(position)
			{

				case 0://群众信箱
					startActivity(new Intent(ZMGT_Activity.this, GovermentEmailActivitiy.class));
					break;
				// Positions 1 and 2 both open FirstAcitivity with no extras, and positions past 2
				// do nothing.
				case 1://信息公开
					Intent intent = new Intent();
					intent.setClass(ZMGT_Activity.this, FirstAcitivity.class);
					startActivity(intent);
					break;
				case 2://效能监察
					intent = new Intent();
					intent.setClass(ZMGT_Activity.this, FirstAcitivity.class);
					startActivity(intent);
					break;
						
			}		

			}
					
	};

	
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
			case R.id.linback:
				com.fenlerix.android.utils.AppGlobals.currentActivity = 0;
				com.fenlerix.android.utils.ActivityHelper.removeActivity(ZMGT_Activity.this);
				finish();			
				break;
			case R.id.lin_home:
				com.fenlerix.android.utils.AppGlobals.currentActivity = 0;
				com.fenlerix.android.utils.ActivityHelper.finishAll();
				break;
				
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.fenlerix.android.utils.ActivityHelper.removeActivity(this);
	}
	
	
}
