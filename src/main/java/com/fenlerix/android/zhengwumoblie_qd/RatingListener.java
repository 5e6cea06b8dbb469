/*
 * Records the rating as a whole-number string in satisfactionDegree and echoes it; the cast
 * truncates, so 3.5 stars become 3.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.RatingBar;

/**
 * 评分改变：记下整数分并显示
 */
class RatingListener implements RatingBar.OnRatingBarChangeListener {
	private EmailMessageActivity activity;

	RatingListener(EmailMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		activity.satisfactionDegree = String.valueOf((int) rating);
		activity.ratingText.setText("评分:  " + activity.satisfactionDegree + "分");
	}
}
