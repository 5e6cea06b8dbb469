/*
 * Pager adapter over a fixed list of prebuilt page views. Each page is added to the container when
 * the pager asks for it and removed when the pager drops it, and the view itself is the page key.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

/**
 * 网络问政的页面：每页是一个子界面的 DecorView
 */
class CategoryPagerAdapter extends PagerAdapter {
	private List<View> pages;

	CategoryPagerAdapter(NewPolitics activity, List<View> pages, List<Button> buttons) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Comparing by identity works because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page view must not already have a parent when it is added, so a page is added only
		// while the pager does not hold it.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
