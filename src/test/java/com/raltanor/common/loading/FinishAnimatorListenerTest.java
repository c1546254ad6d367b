package com.raltanor.common.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinishAnimatorListenerTest {

    /** An animation that ends hides its view and reports the finish once. */
    @Test
    public void anEndedAnimationHidesItsViewAndReportsFinish() {
        View view = new View(RuntimeEnvironment.getApplication());
        final int[] finished = {0};
        FinishAnimatorListener listener = new FinishAnimatorListener();
        listener.targetView = view;
        listener.finishCallback = () -> finished[0]++;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(100);
        animator.addListener(listener);
        animator.start();
        animator.end();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(1, finished[0]);
    }

    /** The retry dialog's Retry button closes it and asks its listener for one retry. */
    @Test
    public void theRetryButtonClosesTheDialogAndAsksForARetry() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] retries = {0};
        CommunityRetryDialog dialog = new CommunityRetryDialog(screen, new CommunityRetryDialog.RetryClickListener() {
            @Override
            public void onRetry() {
                retries[0]++;
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        dialog.findViewById(R.id.community_retry_retry).performClick();
        assertEquals(1, retries[0]);
        assertFalse(dialog.isShowing());
    }
}
