package com.raltanor.headportrait.emoticon.activity.socialsacts;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

// Listens for a review task to finish and hands the result, together with the captured values, to the handler.
public final class ReviewCompleteListener implements OnCompleteListener {
    public final ReviewManager reviewManager;

    public ReviewCompleteListener(ReviewManager reviewManager) {
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task task) {
        // The task is passed on unchecked, so handleReviewTaskComplete gets both successful and
        // failed review flows.
        handleReviewTaskComplete(CapturedValueReader.readFirst(this),
                CapturedStateReader.readSecond(this),
                task);
    }
}
