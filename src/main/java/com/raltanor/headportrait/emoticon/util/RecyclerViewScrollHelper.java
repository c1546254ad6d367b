/*
 * Supplies a smooth scroller that brings the target item to the start of the list on both axes.
 * Its context exists only to give LinearSmoothScroller the system display metrics for its
 * scroll-speed calculation.
 */
package com.raltanor.headportrait.emoticon.util;

import android.content.ContextWrapper;
import android.content.res.Resources;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class RecyclerViewScrollHelper {
    public static class TopSmoothScroller extends LinearSmoothScroller {
        protected TopSmoothScroller() {
            // The base context is null, so getResources is the only Context call this wrapper can
            // serve.
            super(new ContextWrapper(null) {
                @Override public Resources getResources() {
                    return Resources.getSystem();
                }
            });
        }

        @Override protected int getHorizontalSnapPreference() {
            return -1;// snap to start
        }

        @Override protected int getVerticalSnapPreference() {
            return -1;// snap to start
        }
    }
}
