/*
 * Draws the 26 letters A–Z in equal vertical cells and maps the y position of a touch to a cell
 * index. While a finger is down, each change of letter calls the listener and shows the letter in
 * the optional TextView over a darkened background. Lifting or cancelling hides the TextView,
 * clears the highlight and restores a transparent background. The choose field is shared by the
 * touch handler and onDraw, which bolds and recolours the chosen letter.
 */
package com.fenlerix.android.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧的A-Z字母索引条,手指按到哪个字母就回调哪个字母,并在setTextView给的TextView里显示它
 */
public class SideBar extends View {

	/** 触摸的字母改变 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/** 当前按着的字母,-1表示没有 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	/** 显示当前字母的TextView(平时隐藏) */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		if (height == 0) {
			return;
		}
		// Each letter gets height/26 pixels, and the text size is 80% of that, capped at 14sp. For
		// example, a 520px bar gives 20px cells and 16px text unless 14sp is smaller.
		float cell = height / (float) LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.rgb(33, 65, 98));
			paint.setFakeBoldText(i == choose);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Puts the baseline at the cell's middle plus a third of the text size, which roughly
			// centres the glyph vertically.
			float y = cell * i + cell / 2f + paint.getTextSize() / 3f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Example: on a 520px bar, a touch at y=130 gives 130/520*26 = 6.5, truncated to 6, which
		// is "G". A touch below the view gives 26 or more, which the range check below ignores.
		int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			// Consumes every touch event so that the view keeps receiving the rest of the gesture.
			return true;
		}
		setBackgroundColor(Color.parseColor("#33000000"));
		// Fires only when the index changes, so moving within one cell does not repeat the
		// callback or the redraw.
		if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}
}
