/*
 * Hosts three child activities as swipeable pages under a row of category buttons. onCreate builds
 * one button per title|id entry in the categories array. It then starts WZ_Activity, HG_Activity
 * and QuestionloginActivity through the local activity manager and uses their window views as the
 * pager's pages. A button tap moves the pager to the index in its CategoryTag, and a page change
 * highlights the button at that index, so button order and page order must match. The first page
 * shown comes from the CurrentItem extra.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fenlerix.android.bean.CategoryBean;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.AppGlobals;
import com.fenlerix.android.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

public class NewPolitics extends ActivityGroup {

	ViewPager pager;
	LinearLayout categoryLayout;
	HorizontalScrollView categoryScrollView = null;
	/**
	 * Filled in array order; the page listener looks buttons up here by page index.
	 */
	List<Button> categoryButtons;
	private String currentItem;
	private Button homeButton;
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The index was stored on the tag when the button was built.
			CategoryTag tag = ((CategoryTag) v.getTag());
			pager.setCurrentItem(tag.index);
		}
	};

	/**
	 * 将所有分类按钮恢复为未选中样式，并高亮选中的按钮
	 */
	private void highlightCategory(View view) {
		// Every child of categoryLayout is cast to Button, so the layout must hold only category
		// buttons.
		for (int i = 0; i < categoryLayout.getChildCount(); i++) {
			Button child = (Button) categoryLayout.getChildAt(i);
			child.setTextColor(Color.BLUE);
			child.setLayoutParams((LinearLayout.LayoutParams) child.getLayoutParams());
			child.setBackgroundColor(Color.rgb(238, 238, 238));
		}
		Button button = (Button) view;
		button.setTextColor(Color.RED);
		button.setBackgroundResource(R.drawable.daohangbg1);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newpolitics);
		
		// Must hold an integer string; it is parsed when the pager's first page is set.
		currentItem = getIntent().getStringExtra("CurrentItem");
		// 部门访谈：访谈回顾按 MyPlugin 设置的部门（访谈间）显示
		AppGlobals.roomId = Constants.TabDeptID;
		
		categoryScrollView = (HorizontalScrollView) this
				.findViewById(R.id.categorybar_scrollView);
		
		homeButton=(Button)findViewById(R.id.bar_home);
		homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHelper.goHome();
            }
        });

		String[] categoryArray = getResources().getStringArray(R.array.categories);
		categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
		categoryButtons = new ArrayList<Button>();
		Display display = this.getWindowManager().getDefaultDisplay();
		// Screen width in pixels, split evenly across the entries. Example: 720 pixels and three
		// entries give each button 240.
		int W = display.getWidth();
		for (int i = 0; i < categoryArray.length; ++i) {
			// The regex [|] matches a literal pipe, since a bare | means alternation. Example:
			// "Name|5" splits into Name and 5; entries without exactly two parts are skipped, and
			// a non-numeric id is caught and skipped.
			String[] parts = categoryArray[i].split("[|]");
			if (parts.length == 2) {
				try {
					int categoryID = Integer.valueOf(parts[1]);
					String title = parts[0];
					final CategoryBean tabcategory = new CategoryBean(categoryID, title);
					HashMap<String, CategoryBean> tabcategorys = new HashMap<String, CategoryBean>();
					tabcategorys.put("category", tabcategory);
					Button button = new Button(this);
					button.setTextColor(Color.rgb(23, 21, 21));
					LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					button.setText(title);

					CategoryTag t = new CategoryTag(this);
					t.categories = tabcategorys;
					button.setOnClickListener(tabClickListener);

					button.setBackgroundColor(Color.rgb(238, 238, 238));
					// The first button starts in the selected style, red on the highlighted
					// background, and the others start blue; in both branches the tag index is the
					// entry's position in the array.
					if (i == 0) {
						button.setBackgroundResource(R.drawable.daohangbg1);
						button.setTextColor(Color.RED);
						button.setWidth(W / categoryArray.length);
						t.index = i;
						button.setTag(t);
						categoryButtons.add(button);
					}

					categoryLayout.addView(button, linearParams);

					if (i > 0) {
						t.index = i;
						button.setTextColor(Color.BLUE);
						button.setWidth(W / categoryArray.length);
						button.setTag(t);
						categoryButtons.add(button);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		List<View> listViews = new ArrayList<View>();
	    // Each child is started under its own id and its decor view becomes a page, so list order
	    // fixes the page indices: WZ_Activity 0, HG_Activity 1, QuestionloginActivity 2.
	    Intent it = new Intent(this,WZ_Activity.class); 
	    Window wz = getLocalActivityManager().startActivity("WZ_Activity", it); 
	    listViews.add(wz.getDecorView());
    	Intent it2 = new Intent(this,HG_Activity.class); 
	    Window hg = getLocalActivityManager().startActivity("HG_Activity", it2); 
	    listViews.add(hg.getDecorView());
	    Intent it3 = new Intent(this,QuestionloginActivity.class); 
	    Window wq = getLocalActivityManager().startActivity("MyQuestionActivity", it3); 
	    listViews.add(wq.getDecorView());
	    
		CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(this, listViews, categoryButtons);
		pager = (ViewPager) findViewById(R.id.listview_pager);
		// The listener is attached before setCurrentItem, so a starting page other than 0 also
		// highlights its button.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int index) {
						
						Button selectedButton = categoryButtons.get(index);
						if (selectedButton == null) {
							return;
						}
						
						highlightCategory(selectedButton);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						
					}
		});

		pager.setAdapter(pagerAdapter);
		// The adapter is set first so that the requested page exists.
		pager.setCurrentItem(Integer.valueOf(currentItem));
		
		ActivityHelper.register(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Two shared caches in AppGlobals are dropped when the screen is destroyed.
		AppGlobals.cachedListA = null;
		AppGlobals.cachedListB = null;
		ActivityHelper.unregister(this);
	}

	/**
	 * Takes a View so it can serve as a click handler; it finishes the group and removes it from
	 * the registry.
	 */
	public void toggleLeft(View view) {
		finish();
		ActivityHelper.unregister(this);
	}


}
