/*
 * Builds a bottom popup row on each call to show, with one equal-width, labelled icon for each
 * added item. It reports display, selection and dismissal to an optional PickerCallback. Items and
 * the callback should be set before show; addItem after that only affects the next show.
 */
package com.fenlerix.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件选择框：在底部弹出各选择项（相机、图库），选中后交给回调
 */
public class AttachmentPicker {
	private Context context;
	private PickerCallback callback;
	private List<PickerItem> items = new ArrayList<PickerItem>();
	/**
	 * Holds the popup from the latest show; the item click handlers dismiss it through this field.
	 */
	private PopupWindow popupWindow;

	public AttachmentPicker(Context context) {
		this.context = context;
	}

	public void setCallback(PickerCallback callback) {
		this.callback = callback;
	}

	public void addItem(PickerItem item) {
		items.add(item);
	}

	public void show(View anchor) {
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(0xFFF0F0F0);
		for (final PickerItem item : items) {
			TextView view = new TextView(context);
			view.setText(item.title);
			view.setGravity(Gravity.CENTER);
			view.setPadding(30, 30, 30, 30);
			// The icon goes in the top drawable slot, so it is drawn above the label.
			view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing first fires the dismiss listener, so the callback gets onClose
					// before onSave for the chosen item.
					popupWindow.dismiss();
					if (callback != null) {
						callback.onSave(item);
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly, e.g. two items each take half the
			// width.
			layout.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// Full width, content height, and focusable so that the popup takes key and touch focus.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is set together with outside-touchable so that a tap outside the popup
		// closes it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (callback != null) {
					callback.onClose();
				}
			}
		});
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		// onLoad receives the row only after the popup is on screen.
		if (callback != null) {
			callback.onLoad(layout);
		}
	}
}
