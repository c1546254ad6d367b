package com.raltanor.headportrait.emoticon.activity.comments;

import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewUtilScrollListener extends RecyclerView.OnScrollListener {

    // Returns the util's scroll handler only while the pending count is positive.
    public static Handler handlerOf(Object obj) {
        // When anything is pending, obj must be a RecyclerViewUtil, or the cast throws
        // ClassCastException.
        return LoadState.countPending() > 0
                ? RecyclerViewUtil.getScrollHandler((RecyclerViewUtil) obj)
                : null;
    }

    final RecyclerViewUtil outer;

    RecyclerViewUtilScrollListener(RecyclerViewUtil recyclerviewutil){
        outer = recyclerviewutil;
    }

    // Gives the owning RecyclerViewUtil of the given listener only while the holder's value is negative.
    public static RecyclerViewUtil ownerOf(Object o) {
        // The cast runs only when the value is negative; otherwise any argument, even null, yields
        // null.
        return positionHolder.currentPosition() < 0 ? ((RecyclerViewUtilScrollListener) o).outer : null;
    }
}
