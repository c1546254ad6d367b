package com.raltanor.headportrait.emoticon.activity.comments;
import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewUtilScrollListener extends RecyclerView.OnScrollListener {
    final RecyclerViewUtil outer;

    // Gives the owning RecyclerViewUtil of the given listener only while the holder's value is negative.
    public static RecyclerViewUtil ownerOf(Object o) {
        // The cast runs only when the value is negative; otherwise any argument, even null, yields
        // null.
        return positionHolder.currentPosition() < 0 ? ((RecyclerViewUtilScrollListener) o).outer : null;
    }
}
