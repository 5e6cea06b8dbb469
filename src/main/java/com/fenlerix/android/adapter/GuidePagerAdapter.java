/*
 * Pages through a fixed list of prebuilt guide views, adding each view to the pager when it is
 * shown and removing it when it is destroyed. Only the last page gets a click handler on its start
 * button, which records that the guide was seen, opens the web view screen and closes this
 * activity.
 */
package com.fenlerix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fenlerix.android.cordova.webview.CordovaWebviewActivity;

import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 引导页适配器，最后一页的按钮进入主界面
 */
public class GuidePagerAdapter extends PagerAdapter {
	private List<View> views;
	private Activity activity;

	public GuidePagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view, 0);
		// Only the last page is searched for R.id.start, so only that page's layout needs to
		// contain the button.
		if (position == views.size() - 1) {
			view.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 设置已经引导过
					activity.getSharedPreferences("first_pref_splash", Context.MODE_PRIVATE).edit()
							.putBoolean("isFirstIn", false).commit();
					// commit() writes the flag synchronously, so the stored isFirstIn is already
					// false before the next screen starts.
					activity.startActivity(new Intent(activity, CordovaWebviewActivity.class));
					activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					// Finishing this activity removes the guide from the back stack, so Back from
					// the main screen does not return to it.
					activity.finish();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, which is why the cast matches the
		// identity check in isViewFromObject.
		container.removeView((View) object);
	}
}
