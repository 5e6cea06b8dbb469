/*
 * Feeds a list view from a list of ZMGT_Bean rows, each showing two titles and a left-hand icon
 * picked by matching the bean's image name against fixed names. Rows are inflated once and then
 * reused: a holder kept in each row view's tag saves the child lookups on later binds. The list is
 * kept by reference and read again on every count, item and view call.
 */
package com.fenlerix.android.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerix.android.bean.ZMGT_Bean;

import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

public class ZMGT_Adapter extends BaseAdapter {
	ViewHolder viewHolder = null;
	private List<ZMGT_Bean> data;
	private Context mContext;

	public ZMGT_Adapter(Context context, List<ZMGT_Bean> Source,
			ApplicationInfo appInfo) {
		mContext = context;
		data = Source;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so an id follows the slot, not the bean, if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is on offer, so a new row is inflated and its
		// three child views are cached in a holder on its tag; a recycled row hands back that
		// holder instead.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zmgt_adapter,
					null);

			viewHolder.text1 = (TextView) convertView.findViewById(R.id.title1);
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.title2);
			viewHolder.left_image = (ImageView) convertView
					.findViewById(R.id.left_image);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.text1.setText(data.get(position).GetTitle1());
		viewHolder.text2.setText(data.get(position).GetTitle2());
		// The icon is chosen by exact, case-sensitive string match, so an image name of
		// "zmgk_bmcx" selects the drawable of that same name.
		if (data.get(position).GetImageName().equals("zmgk_wlwz")) {
			viewHolder.left_image.setBackgroundResource(R.drawable.zmgk_wlwz);
		} else if (data.get(position).GetImageName().equals("zmgk_zfxx")) {
			viewHolder.left_image.setBackgroundResource(R.drawable.zmgk_zfxx);
		} else if (data.get(position).GetImageName().equals("zmgk_wsdc")) {
			viewHolder.left_image.setBackgroundResource(R.drawable.zmgk_wsdc);
		} else if (data.get(position).GetImageName().equals("zmgk_wszj")) {
			viewHolder.left_image.setBackgroundResource(R.drawable.zmgk_wszj);
		} else if (data.get(position).GetImageName().equals("zmgk_bszn")) {
			viewHolder.left_image.setBackgroundResource(R.drawable.zmgk_bszn);
		} else if (data.get(position).GetImageName().equals("zmgk_bmcx")) {
			viewHolder.left_image.setBackgroundResource(R.drawable.zmgk_bmcx);
		} else if (data.get(position).GetImageName().equals("zmgk_smhd")) {
			viewHolder.left_image.setBackgroundResource(R.drawable.zmgk_smhd);
		}
		return convertView;
	}

	/**
	 * Caches the two title views and the icon view of one row so getView can skip findViewById on
	 * reuse.
	 */
	private class ViewHolder {
		public TextView text1, text2;
		public ImageView left_image;
	}
}
