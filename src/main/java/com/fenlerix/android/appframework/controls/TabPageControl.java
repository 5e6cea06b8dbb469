/*
 * Builds a vertical layout holding a horizontally scrollable row of TextView tabs and a ViewPager
 * of fragments. addTabItem only records title, icon and fragment in parallel lists; loadFragments
 * creates the tab views and the pager adapter from them, so items added afterwards show only after
 * another loadFragments call. Tab clicks and page swipes both end in currentTab plus updateTabs,
 * which restyles every tab from the shared style fields, so style setters work before or after
 * loading.
 */
package com.fenlerix.android.appframework.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

/**
 * Tab页控件:一排Tab标签加一个放Fragment的ViewPager
 * <p>
 * 用法:先设置样式、addTabItem添加各页,最后loadFragments。点击Tab切换页面,滑动页面时选中对应的Tab。
 */
public class TabPageControl extends LinearLayout {

	/** Tab标签栏的位置 */
	public enum TabPosition {
		TOP, BOTTOM
	}

	/** Tab图标相对文字的位置 */
	public enum TabIconPosition {
		TOP, BOTTOM, LEFT, RIGHT
	}

	private HorizontalScrollView tabScroll;
	private LinearLayout tabBar;
	private ViewPager viewPager;

	/**
	 * Parallel lists: index i of titles, icons and fragments describes the same page, and tabViews
	 * holds the TextView that loadFragments built for it.
	 */
	private final List<String> titles = new ArrayList<String>();
	private final List<Integer> icons = new ArrayList<Integer>();
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final List<TextView> tabViews = new ArrayList<TextView>();

	/**
	 * Index of the selected tab; it may be set before loading and is reset to 0 in loadFragments
	 * when out of range.
	 */
	private int currentTab = 0;
	private int tabPadding = 0;
	/** Tab宽度(px),0表示平分 */
	private int tabWidth = 0;
	/**
	 * Drawable resource for the selected tab's background; 0 means the selected tab uses
	 * tabBackgroundColor like the others.
	 */
	private int selectedResource = 0;
	private int tabBackgroundColor = Color.TRANSPARENT;
	private int textColor = Color.BLACK;
	private int selectedTextColor = Color.BLACK;
	private float textSize = 15f;
	private TabIconPosition iconPosition = TabIconPosition.TOP;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Set by loadFragments; until then the pager has no adapter and there are no tab views.
	 */
	private boolean loaded = false;

	public TabPageControl(Context context) {
		super(context);
		init(context);
	}

	public TabPageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);

		tabScroll = new HorizontalScrollView(context);
		tabScroll.setHorizontalScrollBarEnabled(false);
		// Fill viewport lets the tab bar stretch to the full width when its tabs are narrower than
		// the screen, which the equal-weight tabs rely on.
		tabScroll.setFillViewport(true);
		tabBar = new LinearLayout(context);
		tabBar.setOrientation(HORIZONTAL);
		tabScroll.addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		viewPager = new ViewPager(context);
		// 固定的id,FragmentPagerAdapter按它给Fragment起名字
		viewPager.setId(R.id.tab_page_control_pager);
		// This internal listener stays installed so swiping updates the tab highlight; the
		// caller's listener is only forwarded to.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes land here too, so currentTab follows the pager whether the change came
				// from a tab click or a gesture.
				currentTab = position;
				updateTabs();
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});

		addView(tabScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the pager all the space left after the tab bar.
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** 添加一页;icon为0时没有图标 */
	public void addTabItem(String title, int icon, Fragment fragment) {
		// Nothing is shown until loadFragments builds the tabs and adapter.
		titles.add(title);
		icons.add(icon);
		fragments.add(fragment);
	}

	/** 生成Tab标签并加载各页的Fragment */
	public void loadFragments(FragmentActivity activity, FragmentManager fragmentManager) {
		// Clearing first lets loadFragments be called again without duplicating tabs.
		tabBar.removeAllViews();
		tabViews.clear();
		for (int i = 0; i < titles.size(); i++) {
			// Copied into a final local so each click listener selects its own page.
			final int index = i;
			TextView tab = new TextView(activity);
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(index);
				}
			});
			tabViews.add(tab);
			tabBar.addView(tab);
		}
		// getItem returns the instance registered by addTabItem; FragmentPagerAdapter keeps it in
		// the fragment manager under a name built from the pager id and position.
		viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles.get(position);
			}
		});
		loaded = true;
		// e.g. setCurrentTab(5) before loading three pages falls back to tab 0 here.
		if (currentTab < 0 || currentTab >= fragments.size()) {
			currentTab = 0;
		}
		// false skips the slide animation when jumping to the stored tab.
		viewPager.setCurrentItem(currentTab, false);
		updateTabs();
	}

	/** 选中第index页;在loadFragments之前调用时先记下来 */
	public void setCurrentTab(int index) {
		currentTab = index;
		// Before loading, only the index is kept; loadFragments applies it once the pager has an
		// adapter.
		if (loaded) {
			viewPager.setCurrentItem(index, false);
			updateTabs();
		}
	}

	/** 页面切换事件(控件自己仍然会切换选中的Tab) */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Only one listener is held; a new call replaces the previous one.
		pageChangeListener = listener;
	}

	public void setTabPadding(int padding) {
		tabPadding = padding;
		updateTabs();
	}

	/** Tab宽度(px) */
	public void setTabWidth(int width) {
		tabWidth = width;
		updateTabs();
	}

	/** 选中的Tab的背景图 */
	public void setTabItemSelectedResource(int resId) {
		selectedResource = resId;
		updateTabs();
	}

	public void setTabIconPosition(TabIconPosition position) {
		iconPosition = position;
		updateTabs();
	}

	public void setTabPosition(TabPosition position) {
		// Removing and re-adding at index 0 or at the end moves the tab bar above or below the
		// pager without rebuilding any tabs.
		removeView(tabScroll);
		if (position == TabPosition.BOTTOM) {
			addView(tabScroll);
		} else {
			addView(tabScroll, 0);
		}
	}

	/** 字体大小(sp) */
	public void setTabTextFontSize(float size) {
		textSize = size;
		updateTabs();
	}

	public void setTabTextColor(int normalColor, int selectedColor) {
		textColor = normalColor;
		selectedTextColor = selectedColor;
		updateTabs();
	}

	public void setTabBackgroundColor(int color) {
		tabBackgroundColor = color;
		// Also painted on the scroll view so the area beyond the last tab matches the tabs.
		tabScroll.setBackgroundColor(color);
		updateTabs();
	}

	/** 按当前的设置刷新每个Tab的样式 */
	private void updateTabs() {
		for (int i = 0; i < tabViews.size(); i++) {
			TextView tab = tabViews.get(i);
			boolean selected = i == currentTab;
			// A positive tabWidth gives fixed-width tabs that can scroll; 0 gives each tab weight
			// 1 so they share the bar, e.g. four tabs on a 1080px bar get 270px each.
			LayoutParams lp = tabWidth > 0 ? new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT)
					: new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
			tab.setLayoutParams(lp);
			tab.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			tab.setTextColor(selected ? selectedTextColor : textColor);
			tab.setSelected(selected);
			// The else branch also returns a previously selected tab's background to the plain
			// colour.
			if (selected && selectedResource != 0) {
				tab.setBackgroundResource(selectedResource);
			} else {
				tab.setBackgroundColor(tabBackgroundColor);
			}
			// Iterating tabViews means only tabs built by the last loadFragments are styled; index
			// i still matches icons because both lists follow addTabItem order.
			setIcon(tab, icons.get(i));
		}
	}

	private void setIcon(TextView tab, int icon) {
		// Clearing all drawables keeps a tab from showing an icon it had before.
		if (icon == 0) {
			tab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			return;
		}
		Drawable d = getResources().getDrawable(icon);
		switch (iconPosition) {
		case LEFT:
			tab.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
			break;
		case RIGHT:
			tab.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
			break;
		case BOTTOM:
			tab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
			break;
		// TOP, the default icon position, is handled here.
		default:
			tab.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
			break;
		}
	}
}
