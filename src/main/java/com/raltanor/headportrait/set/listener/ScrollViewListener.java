/*
 * Receives a scroll offset and two pull-to-zoom state flags.
 */
package com.raltanor.headportrait.set.listener;

public interface ScrollViewListener {

    void onScroll(int l);

    void onPullToZoom(boolean isPullToZoom, boolean mIsPullingToZoom);
}
