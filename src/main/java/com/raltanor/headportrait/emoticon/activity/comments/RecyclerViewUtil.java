package com.raltanor.headportrait.emoticon.activity.comments;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper that a screen keeps for its list; destroy() lets go of the list it watched.
 */
public class RecyclerViewUtil {
    RecyclerView mRecyclerView;

    public void destroy() {
        mRecyclerView = null;
    }
}
