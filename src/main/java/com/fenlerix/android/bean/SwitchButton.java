/*
 * A checkable view drawn as a rounded track with a white knob. A click goes through performClick,
 * which toggles the state. setChecked is the only path that changes the state, so calling it from
 * code also redraws the view and notifies the listener.
 */
package com.fenlerix.android.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 开关按钮,点一下在开和关之间切换
 */
public class SwitchButton extends View implements Checkable {

	/** 开关状态改变 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
	}

	private boolean checked = false;
	private OnCheckedChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setChecked(boolean checked) {
		// Setting the same value returns early, so there is no redraw and no callback.
		if (this.checked == checked) {
			return;
		}
		this.checked = checked;
		invalidate();
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public boolean performClick() {
		// Toggles before super.performClick, so any click listener already sees the new state.
		toggle();
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The desired size is 52×30dp, for example 156×90px at density 3, and resolveSize adjusts
		// it to the parent's measure specs.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		float r = h / 2f;
		// 底:开是绿色,关是灰色
		paint.setColor(checked ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 圆钮:开在右边,关在左边
		paint.setColor(Color.WHITE);
		// The knob centre sits one radius from the right edge when on and from the left edge when
		// off. Its radius is 2dp less than half the height, which leaves a rim of track around it.
		float cx = checked ? w - r : r;
		canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
