package com.raltanor.headportrait.text.pen;

/**
 * Receives the oldest stroke when it leaves the undo history; it can no longer be undone.
 */
public interface PathHelper$DrawOutCallBack {
    void onPathDrawnOut(DrawPath drawPath);
}
