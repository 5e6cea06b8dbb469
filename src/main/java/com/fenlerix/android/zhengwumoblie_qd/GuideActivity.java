/*
 * Shows four intro pages in a ViewPager with a row of dots, one per page, taken from the children
 * of the ll layout. The dot of the current page is disabled and the others are enabled. initDots
 * runs after the pages are built because the dot array is sized from them, and onPageSelected
 * moves the disabled state as the user swipes.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlerix.android.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 
 * @description:引导页面功能
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	/** 定义ViewPager对象 */
	private ViewPager viewPager;
	/** 定义ViewPager适配器 */
	private GuidePagerAdapter adapter;
	/** 定义一个ArrayList来存放View */
	private List<View> pageViews;
	/**
	 * 描述：用来表示导航点数量，导航点是一个Image控件集合
	 */
	private ImageView[] dots;
	/**
	 * @fieldName: currentPage
	 * @fieldType: int
	 * @Description: 记录当前选中位置
	 */
	private int currentPage;

	/**
	 * 
	 * @Title: initDots
	 * @Description:从ll中取出导航点并选中第一个
	 * @return: void
	 */
	private void initDots() {
		// Needs ll to have at least one ImageView child per page, in page order. A missing child
		// leaves a null in dots, and a child of another type fails the cast.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[pageViews.size()];
		// 循环取得小点图片
		for (int i = 0; i < pageViews.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为灰色
		}
		// Page 0 matches the pager's starting page.
		currentPage = 0;
		dots[currentPage].setEnabled(false);// 设置为白色，即选中状态
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideactivity);

		// 实例化ArrayList对象
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.what_new_one, null));
		pageViews.add(inflater.inflate(R.layout.what_new_two, null));
		pageViews.add(inflater.inflate(R.layout.what_new_three, null));
		pageViews.add(inflater.inflate(R.layout.what_new_four, null));
		// 实例化ViewPager适配器
		adapter = new GuidePagerAdapter(pageViews, this);
		// 实例化ViewPager
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// 绑定适配器
		viewPager.setAdapter(adapter);
		// 绑定监听器
		viewPager.setOnPageChangeListener(this);
		initDots();
	}

	// 当滑动状态改变时调用
	public void onPageScrollStateChanged(int state) {
	}

	// 当前页面被滑动时调用
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	// 当新的页面被选中时调用
	public void onPageSelected(int position) {
		// Ignores out-of-range positions and a reselection of the current page. Moving from page 0
		// to page 1 disables dot 1, enables dot 0 again and sets currentPage to 1.
		if (position < 0 || position > pageViews.size() - 1
				|| currentPage == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[currentPage].setEnabled(true);

		currentPage = position;

	}

}
