/*
 * Decides whether a touch-down on the text bubble starts a move, by setting touchMode to 3 and
 * calling startMove, or clears touchMode to 0. The hit is either taken from the mapped point
 * inside contentBounds or supplied by the caller.
 */
package com.raltanor.headportrait.activities.adjust;

import com.raltanor.headportrait.text.tail.TextBubbleCore;

public class CTextBubbleCore extends TextBubbleCore {
    @Override
    public boolean onTouchDown(float x, float y) {
        updateMatrix();
        this.mapPoint(x, y);

        float mappedX = mappedPoint[0];
        float mappedY = mappedPoint[1];

        boolean isInContent = contentBounds.contains(mappedX, mappedY);

        if (!isInContent) {
            this.touchMode = 0;
        } else {
            this.touchMode = 3;
            // startMove receives the raw coordinates, not the mapped ones.
            startMove(x, y);
            return true;
        }
        return false;
    }

    /**
     * Takes the hit result from the caller instead of testing contentBounds, but still updates the
     * matrix and maps the point first; it returns the given flag unchanged.
     */
    public boolean hitTestWithResult(float x, float y, boolean hit) {
        updateMatrix();
        this.mapPoint(x, y);

        if (hit) {
            this.touchMode = 3;
            startMove(x, y);
        } else {
            this.touchMode = 0;
        }

        return hit;
    }
}
