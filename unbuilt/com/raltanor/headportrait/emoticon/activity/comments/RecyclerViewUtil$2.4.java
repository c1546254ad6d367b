package com.raltanor.headportrait.emoticon.activity.comments;
import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewUtil$2 extends RecyclerView.OnScrollListener {

    // Measures the given RecyclerViewUtil only while the shared count is not positive; otherwise yields 0.
    public static int compareWith(Object o) {
        // The cast runs only on the measuring branch, where other types throw ClassCastException.
        return CountSource.count() <= 0 ? RecyclerViewUtil.measure((RecyclerViewUtil) o) : 0;
    }

}
