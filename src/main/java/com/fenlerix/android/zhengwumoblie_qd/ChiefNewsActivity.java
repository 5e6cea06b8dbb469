/*
 * Shows news in tabs, one ChiefNewsWebview fragment for each title in the zwxw string array, each
 * given its tab index as its list type. onCreate registers with ActivityHelper, wires the back and
 * home buttons, configures the TabPageControl, adds all tabs and only then calls loadFragments
 * with the support fragment manager. Page changes go to ChiefNewsPageChangeListener. Back only
 * finishes, while home finishes and then calls ActivityHelper.goHome; in both cases onDestroy
 * unregisters the screen.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fenlerix.android.appframework.controls.TabPageControl;
import com.fenlerix.android.appframework.controls.TabPageControl.TabIconPosition;
import com.fenlerix.android.appframework.controls.TabPageControl.TabPosition;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.webview.fragment.ChiefNewsWebview;

import fenlerix.mobile.governmentwebsite.R;

public class ChiefNewsActivity extends FragmentActivity implements View.OnClickListener{
	private TabPageControl tabControl;
	private LinearLayout backLayout;
	private ImageButton homeButton;
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.linback:
			finish();
			
			
			break;
		case R.id.bar_home:
			finish();
		 	ActivityHelper.goHome();
	
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.chiefnewsactivity);
				ActivityHelper.addActivity(this);
				backLayout=(LinearLayout) findViewById(R.id.linback);
				backLayout.setOnClickListener(this);
				homeButton=(ImageButton) findViewById(R.id.bar_home);
				homeButton.setOnClickListener(this);
				tabControl = (TabPageControl) this
						.findViewById(R.id.mainTabControl);
				
				String[] notices=this.getResources().getStringArray(R.array.zwxw);
				
				int width = this.getWindowManager().getDefaultDisplay().getWidth();
				tabControl.setTabPadding(4);
				// Tabs share the screen width by integer division, so 1080 px and 4 titles give
				// 270 px each. An empty array divides by zero here.
				tabControl.setTabWidth(width / notices.length);
				tabControl.setTabItemSelectedResource(R.drawable.daohangbg1);
				tabControl.setCurrentTab(0);
				ChiefNewsWebview f;
				for(int i=0;i<notices.length;i++){
					f=new ChiefNewsWebview();
					// Tab titles and list types are paired by array position, so tab i shows list
					// type i; reordering zwxw changes which list each title opens.
					f.setListType(i);
					tabControl.addTabItem(notices[i],0, f);
				}
				tabControl.setTabIconPosition(TabIconPosition.TOP);
				tabControl.setTabTextFontSize(15.0f);
				tabControl.setTabPosition(TabPosition.TOP);
				tabControl.setOnPageChangeListener(new ChiefNewsPageChangeListener(this));

				tabControl.setTabTextColor(Color.BLUE, Color.RED);
				tabControl.loadFragments(this, getSupportFragmentManager());
				tabControl.setTabBackgroundColor(Color.rgb(238, 238, 238));
				
				
				

			}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.removeActivity(this);
	}
}
