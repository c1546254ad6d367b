package com.raltanor.common.loading;

import static org.junit.Assert.assertEquals;

import android.animation.ObjectAnimator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
