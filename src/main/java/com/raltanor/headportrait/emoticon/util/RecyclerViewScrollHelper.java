package com.raltanor.headportrait.emoticon.util;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class RecyclerViewScrollHelper {
    /**
     * Both overrides return -1, which LinearSmoothScroller treats as SNAP_TO_START.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {
        protected TopSmoothScroller() {
            super(null);
        }

        @Override protected int getHorizontalSnapPreference() {
            return -1;// snap to start
        }

        @Override protected int getVerticalSnapPreference() {
            return -1;// snap to start
        }
    }
}
