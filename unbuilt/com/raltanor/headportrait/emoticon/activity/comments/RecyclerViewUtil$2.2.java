package com.raltanor.headportrait.emoticon.activity.comments;
import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewUtil$2 extends RecyclerView.OnScrollListener {

    // Only hands out the scroll target's runnable while scrolls are still pending.
    public static Runnable createScrollRunnable(Object o) {
        // With scrolls pending, o must be a RecyclerViewUtil or the cast throws; otherwise returns
        // null.
        return ScrollTracker.pendingScrolls()
                > 0
                ? RecyclerViewUtil.findScrollTarget((RecyclerViewUtil) o)
                : null;
    }
}
