/*
 * Adds nothing to OwnerCommentRunnable; the constructor only passes the activity up.
 */
package com.fenlerix.android.zhengwumoblie_qd;

/**
 * 同 OwnerCommentRunnable
 */
class VisitorCommentRunnable extends OwnerCommentRunnable {

	VisitorCommentRunnable(EmailMessageActivity activity) {
		super(activity);
	}
}
