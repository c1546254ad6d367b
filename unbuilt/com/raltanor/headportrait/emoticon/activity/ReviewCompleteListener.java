/*
 * Bridges a Play Core review task's completion callback to a static handler on
 * EmotionShareActivity, passing along the review manager and activity captured at construction.
 */
package com.raltanor.headportrait.emoticon.activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.raltanor.headportrait.emoticon.activity.ui.home.HomeGate;

public final class ReviewCompleteListener implements OnCompleteListener {
	public final ReviewManager reviewManager;
	public final EmotionShareActivity activity;

	/**
	 * Both references are stored unchecked and passed to the handler on each completion.
	 */
	public ReviewCompleteListener(ReviewManager reviewManager, EmotionShareActivity activity) {
		this.reviewManager = reviewManager;
		this.activity = activity;
	}

	@Override
	public final void onComplete(Task task) {
		dispatchReviewComplete(this.reviewManager, this.activity, task);
	}

	// Forwards the finished review task to the activity, guarded by the home gate value.
	public static void dispatchReviewComplete(Object reviewManager, Object activity, Object task) {
		// A positive gate value makes the completion a silent no-op, with nothing retried or
		// reported.
		if (HomeGate.checkValue() <= 0) {
			EmotionShareActivity.onReviewTaskComplete((ReviewManager) reviewManager, (EmotionShareActivity) activity, (Task) task);
		}
	}
}
