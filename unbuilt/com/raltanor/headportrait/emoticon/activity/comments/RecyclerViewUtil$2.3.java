package com.raltanor.headportrait.emoticon.activity.comments;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewUtil$2 extends RecyclerView.OnScrollListener {
    // Encoded short table used by this scroll listener.
    private static final short[] encodedShorts = {3244, 3239, 3253, 3217, 3254, 3235, 3254, 3239, 3320, 3320, 3298, 2793, 2788,
            2815, 2815, 2788, 2790, 2776, 2787, 2798, 2798, 2815, 2762, 2799, 2794, 2811, 2815, 2798, 2809};

    // Hands back the table only when the lookup's count is not negative.
    public static short[] getEncodedShorts() {
        // Callers must handle null when the count is negative; otherwise the shared array itself
        // is returned, so writes reach later callers.
        return lookup.count() >= 0 ? encodedShorts : null;
    }
}
