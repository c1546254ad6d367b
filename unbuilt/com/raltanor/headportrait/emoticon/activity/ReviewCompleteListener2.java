package com.raltanor.headportrait.emoticon.activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.raltanor.headportrait.emoticon.activity.comments.CommentsCheck;

/**
 * Play Core calls onComplete when the review task finishes, whether it succeeded or failed.
 */
public final class ReviewCompleteListener2 implements OnCompleteListener {
    public final ReviewManager reviewManager;
    public final CartoonShareActivity activity;

    public ReviewCompleteListener2(ReviewManager reviewManager, CartoonShareActivity activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    /**
     * A failed task arrives here too, so success must be checked on the task.
     */
    @Override
    public final void onComplete(Task task) {
        // Hands the finished task to the shared handler together with the state read from this listener.
        onReviewComplete(ReviewManagerAccess.get(this),
                ReviewContextAccess.get(this),
                task);
    }

    // Passes the finished review request on to the activity when the check allows it.
    public static void onReviewComplete(Object reviewManager, Object activity, Object task) {
        // A level of zero or below drops the finished task, so the activity never hears of it.
        if (CommentsCheck.level() > 0) {
            // Each cast throws ClassCastException on a wrongly typed argument; nulls pass through
            // unchanged.
            CartoonShareActivity.onReviewFlowComplete((ReviewManager) reviewManager, (CartoonShareActivity) activity, (Task) task);
        }
    }
}
