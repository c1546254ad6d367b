package com.raltanor.headportrait.emoticon.activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Play Core calls onComplete when the review task finishes, whether it succeeded or failed.
 */
public final class ReviewCompleteListener2 implements OnCompleteListener {
    public final ReviewManager reviewManager;

    /**
     * A failed task arrives here too, so success must be checked on the task.
     */
    @Override
    public final void onComplete(Task task) {
        // Hands the finished task to the shared handler together with the state read from this listener.
        onReviewTaskComplete(ReviewManagerAccess.get(this),
                ReviewContextAccess.get(this),
                task);
    }
}
