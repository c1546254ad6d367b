/*
 * Scroll listener for a RecyclerView that holds on to the RecyclerViewUtil instance it was created
 * with.
 */
package com.raltanor.headportrait.emoticon.activity.comments;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener attached by {@link RecyclerViewUtil}.
 */
class ScrollListener extends RecyclerView.OnScrollListener {
    // Encoded string data
    private static final short[] encodedStrings = {3244, 3239, 3253, 3217, 3254, 3235, 3254, 3239, 3320, 3320, 3298, 2793, 2788,
            2815, 2815, 2788, 2790, 2776, 2787, 2798, 2798, 2815, 2762, 2799, 2794, 2811, 2815, 2798, 2809};
    /**
     * Assigned once by the constructor and final, so this listener stays tied to the same
     * RecyclerViewUtil for its whole lifetime.
     */
    final RecyclerViewUtil recyclerViewUtil;

    ScrollListener(RecyclerViewUtil recyclerViewUtil) {
        this.recyclerViewUtil = recyclerViewUtil;
    }

}
