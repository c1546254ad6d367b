package com.raltanor.headportrait.emoticon.activity.comments;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewUtil$1 implements Runnable {

    // Yields the util's recycler view only while a valid index is available.
    public static RecyclerView getRecyclerView(Object o) {
        // A negative index returns null before o is cast, so o goes unchecked then.
        return RecyclerViewIndex.computeIndex()
                >= 0
                ? RecyclerViewUtil.recyclerViewOf((RecyclerViewUtil) o)
                : null;
    }

    @Override
    public void run() {
    }
}
