/*
 * A list of Frame objects, started empty rather than null on construction.
 */
package com.raltanor.cartoonme;

import java.util.Vector;

class FrameGroup {
    Vector<Frame> frames;

    FrameGroup() {
        this.frames = new Vector<>();
    }
}
