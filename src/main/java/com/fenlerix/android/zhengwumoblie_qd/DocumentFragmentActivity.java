/*
 * Shows official documents in tabs, one DocumentFragmentWebview for each title in the zxgw string
 * array, each given its tab index as its list type. onCreate registers with ActivityHelper, wires
 * back and home, configures the TabPageControl and adds every tab before calling loadFragments
 * with the support fragment manager. No tab width, starting tab or page-change listener is set
 * here, so those are left to the control. Back finishes, home finishes and calls
 * ActivityHelper.goHome, and onDestroy unregisters.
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
import com.fenlerix.android.webview.fragment.DocumentFragmentWebview;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 文件Activity
 */
public class DocumentFragmentActivity extends FragmentActivity implements View.OnClickListener{
	private TabPageControl tabControl;
	private LinearLayout backLayout;//返回button
	private ImageButton homeButton;//主界面button
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.linback:
			
			finish();
			
			break;
		case R.id.bar_home:
			//返回主界面
			finish();
			ActivityHelper.goHome();
			break;
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.documentfragmentactivity);
				ActivityHelper.addActivity(this);
				backLayout=(LinearLayout) findViewById(R.id.linback);
				backLayout.setOnClickListener(this);
				homeButton=(ImageButton) findViewById(R.id.bar_home);
				homeButton.setOnClickListener(this);
				tabControl = (TabPageControl) this
						.findViewById(R.id.mainTabControl);
				String[] notices=this.getResources().getStringArray(R.array.zxgw);
		
				tabControl.setTabPadding(8);
				tabControl.setTabItemSelectedResource(R.drawable.daohangbg1);
	
				DocumentFragmentWebview f;
				for(int i=0;i<notices.length;i++){
					// A new fragment is made for each tab, so tab i shows list type i, paired with
					// the title at the same position.
					f=new DocumentFragmentWebview();
					f.setListType(i);
					tabControl.addTabItem(notices[i],0, f);
				}
				
				//设置tab图片位置
				tabControl.setTabIconPosition(TabIconPosition.TOP);
				//设置文字大小
				tabControl.setTabTextFontSize(15.0f);
				//设置tab位置
				tabControl.setTabPosition(TabPosition.TOP);
				tabControl.setTabTextColor(Color.BLUE, Color.RED);
				//加载布局
				tabControl.loadFragments(this, getSupportFragmentManager());
				tabControl.setTabBackgroundColor(Color.rgb(238, 238, 238));

			}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.removeActivity(this);
	}
}
