/*
 * Hosts the letter screens as up to three tabs (write, reply and my letters), titled from the
 * email string array. onCreate publishes the activity as AppGlobals.emailActivity and the write
 * tab as the static firstFragment, so other code can reach them while the screen lives; onDestroy
 * clears both along with the shared email state. The starting tab comes from the "CurrentItem"
 * intent extra, and page changes go to EmailPageChangeListener. All tabs are added before
 * loadFragments runs.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenlerix.android.appframework.controls.TabPageControl;
import com.fenlerix.android.appframework.controls.TabPageControl.TabIconPosition;
import com.fenlerix.android.appframework.controls.TabPageControl.TabPosition;
import com.fenlerix.android.fragment.MyLetter;
import com.fenlerix.android.fragment.ReplyLetter;
import com.fenlerix.android.fragment.WriteLetter;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.AppGlobals;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 部门邮件
 */
public class GovermentEmail extends FragmentActivity implements
		View.OnClickListener {
	private TabPageControl tabControl;
	private LinearLayout backLayout;
	private Button homeButton;
	/**
	 * Static so that code outside this activity can reach the write fragment; each onCreate sets
	 * it to a new WriteLetter.
	 */
	public static WriteLetter firstFragment;
	private ReplyLetter secondFragment;
	private MyLetter thirdFragment;
	private String[] tabTitles;
	private String currentItem;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linback:
			finish();
			break;
		
		// Home calls ActivityHelper.goHome without calling finish here.
		case R.id.bar_home:
			ActivityHelper.goHome();
			break;
		
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.govermentemail);
		AppGlobals.emailActivity=this;
		currentItem=getIntent().getStringExtra("CurrentItem");
		tabTitles = getResources().getStringArray(R.array.email);
		tabControl = (TabPageControl) this.findViewById(R.id.mainTabControl);
		backLayout = (LinearLayout)findViewById(R.id.linback);
		backLayout.setOnClickListener(this);
		homeButton = (Button)findViewById(R.id.bar_home);
		homeButton.setOnClickListener(this);
		ActivityHelper.addActivity(this);
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		tabControl.setTabPadding(4);
		// Integer division of the screen width by the number of titles, so 720 px over 3 titles
		// gives 240 px.
		tabControl.setTabWidth(width / tabTitles.length);
		tabControl.setTabItemSelectedResource(R.drawable.daohangbg1);
		// Only indexes 0 to 2 create fragments, so any title past the third gets no tab, while the
		// width above still counts it.
		for (int i = 0; i < tabTitles.length; i++) {
			if (i == 0) {
				firstFragment = new WriteLetter();
				tabControl.addTabItem(tabTitles[i], 0, firstFragment);
			}else if (i == 1){
				secondFragment = new ReplyLetter();
				tabControl.addTabItem(tabTitles[i], 0, secondFragment);
			}else if (i == 2){
				thirdFragment = new MyLetter();
				tabControl.addTabItem(tabTitles[i], 0, thirdFragment);
			}
		}
		
		// The extra must be a decimal string, and "1" opens the reply tab. If it is missing or not
		// a number, Integer.valueOf throws and onCreate stops.
		tabControl.setCurrentTab(Integer.valueOf(currentItem));
		tabControl.setTabIconPosition(TabIconPosition.TOP);
		tabControl.setTabTextFontSize(15.0f);
		tabControl.setTabPosition(TabPosition.TOP);
		tabControl
				.setOnPageChangeListener(new EmailPageChangeListener(this));

		tabControl.setTabTextColor(Color.BLUE, Color.RED);
		tabControl.loadFragments(this, getSupportFragmentManager());
		tabControl.setTabBackgroundColor(Color.rgb(238, 238, 238));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static fragment, this screen and the shared email state are cleared so none of it
		// outlives this screen.
		firstFragment = null;
		AppGlobals.emailActivity=null;
		AppGlobals.emailState=null;
		AppGlobals.emailExtra=null;
		ActivityHelper.removeActivity(this);
	}

}
