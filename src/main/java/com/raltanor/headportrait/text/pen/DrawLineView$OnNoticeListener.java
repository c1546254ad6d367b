package com.raltanor.headportrait.text.pen;

import android.graphics.PointF;

/**
 * onPointPicked receives show false and a null point after every touch release.
 */
public interface DrawLineView$OnNoticeListener {
    void onStateChanged();

    void onPointPicked(boolean show, PointF point, int color);
}
