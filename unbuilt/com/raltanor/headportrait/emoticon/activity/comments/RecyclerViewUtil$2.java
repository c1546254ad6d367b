package com.raltanor.headportrait.emoticon.activity.comments;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewUtil$2 extends RecyclerView.OnScrollListener{

    // Stores the new state on the given RecyclerViewUtil only while the guard value is positive
    public static int setScrollState
            (Object recyclerViewUtil, int newState){
        // Returns the stored state, or 0 when skipped, so storing 0 looks like a skip.
        return ScrollStateGuard.check()
                > 0 ? (((RecyclerViewUtil) recyclerViewUtil).currentState = newState) : 0;
    }

    // Only hands out the scroll target's runnable while scrolls are still pending.
    public static Runnable createScrollRunnable(Object o) {
        // With scrolls pending, o must be a RecyclerViewUtil or the cast throws; otherwise returns
        // null.
        return ScrollTracker.pendingScrolls()
                > 0
                ? RecyclerViewUtil.findScrollTarget((RecyclerViewUtil) o)
                : null;
    }

    // Encoded short table used by this scroll listener.
    private static final short[] encodedShorts = {3244, 3239, 3253, 3217, 3254, 3235, 3254, 3239, 3320, 3320, 3298, 2793, 2788,
            2815, 2815, 2788, 2790, 2776, 2787, 2798, 2798, 2815, 2762, 2799, 2794, 2811, 2815, 2798, 2809};

    // Hands back the table only when the lookup's count is not negative.
    public static short[] getEncodedShorts() {
        // Callers must handle null when the count is negative; otherwise the shared array itself
        // is returned, so writes reach later callers.
        return lookup.count() >= 0 ? encodedShorts : null;
    }

    // Measures the given RecyclerViewUtil only while the shared count is not positive; otherwise yields 0.
    public static int compareWith(Object o) {
        // The cast runs only on the measuring branch, where other types throw ClassCastException.
        return CountSource.count() <= 0 ? RecyclerViewUtil.measure((RecyclerViewUtil) o) : 0;
    }
}
