/*
 * Builds a tabbed information screen whose titles come from the information string array, with
 * each tab as wide as the screen divided by the tab count. The tab at index 4 gets a SortFragment,
 * and each remaining tab gets an InformationFragment whose list type is its index plus one. All
 * tabs are added before loadFragments attaches them through the support fragment manager, and the
 * back and home buttons get listeners built with this activity. In onCreate the activity registers
 * with ActivityHelper and stores itself in the static instance field; onDestroy unregisters it.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenlerix.android.appframework.controls.TabPageControl;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.AppGlobals;
import com.fenlerix.android.webview.fragment.InformationFragment;
import com.fenlerix.android.webview.fragment.SortFragment;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 信息Tab页界面
 */

public class InformationFragmentActivity extends FragmentActivity {
    //第5个Tab页的Fragment
    private SortFragment sortFragment;
    //其余Tab页的Fragment
    private InformationFragment infoFragment;
    /**
     * Loaded in onCreate; its length sets both the tab count and the tab width.
     */
    private String[] tabTitles;
    private TabPageControl tabControl;
    //返回按钮
	public LinearLayout backLayout;
	private Button homeButton;
    /**
     * Points at the most recently created activity, assigned in onCreate.
     */
    public static InformationFragmentActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_fragmentactivity);
		ActivityHelper.addActivity(this);
        instance = this;

        //设置Tab的文本标题
        tabTitles = this.getResources().getStringArray(R.array.information);

        //获得TabPageControl控件对象
        tabControl = (TabPageControl)findViewById(R.id.mainTabControl);
        // Width in pixels; for example, 1080 across 6 titles gives tabs of 180 each, and integer
        // division drops any remainder.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        //设置Tab的间隔
        tabControl.setTabPadding(4);
        //设置Tab宽度
        tabControl.setTabWidth(width/tabTitles.length);
        //设置Tab的选中图片
        tabControl.setTabItemSelectedResource(R.drawable.daohangbg1);
        //设置当前选中的Tab页
        tabControl.setCurrentTab(AppGlobals.currentTab);
        //循环添加Tab标签及Fragment
        for(int i=0;i<tabTitles.length;i++){
            // Index 4 is the fifth tab; the other indexes get list types 1 to 4 and then from 6
            // upward, so index 5 maps to 6.
            if(i!=4) {
                // A fresh fragment is assigned on each pass, so the field ends up holding the last
                // one created.
                infoFragment = new InformationFragment();
                infoFragment.setListType(i+1);
                tabControl.addTabItem(tabTitles[i],0,infoFragment);

            }
            else{
                sortFragment = new SortFragment ();
                tabControl.addTabItem(tabTitles[i], 0, sortFragment);
            }
        }

        //设置Tab的图标的位置
        tabControl.setTabIconPosition(TabPageControl.TabIconPosition.TOP);
        //设置Tab的标签的字体大小
        tabControl.setTabTextFontSize(15);
        //设置Tab的位置
        tabControl.setTabPosition(TabPageControl.TabPosition.TOP);
        //注册页面切换事件
        tabControl.setOnPageChangeListener(new TabPageChangeListener(this));
        //更换Tab文字颜色
        tabControl.setTabTextColor(Color.BLUE,Color.RED);
        //加载Fragment
        tabControl.loadFragments(this,this.getSupportFragmentManager());
        //设置Tab的背景颜色
        tabControl.setTabBackgroundColor(Color.rgb(238, 238, 238));
		backLayout= (LinearLayout) findViewById(R.id.linback);
		// Both bar listeners receive this activity.
		backLayout.setOnClickListener(new BackClickListener2(this));
		homeButton= (Button) findViewById(R.id.bar_home);
		homeButton.setOnClickListener(new HomeClickListener2(this));
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Pairs with addActivity in onCreate so ActivityHelper stops tracking this activity.
        ActivityHelper.removeActivity(this);
    }
}
