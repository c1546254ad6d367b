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

}
