package com.raltanor.renders.constants;

/**
 * A box a head part may move in, in animation units.
 */
public class LimitItem {
    public int limitXMax;
    public int limitXMin;
    public int limitYMax;
    public int limitYMin;

    public LimitItem(int limitXMax, int limitXMin, int limitYMax, int limitYMin) {
        this.limitXMax = limitXMax;
        this.limitXMin = limitXMin;
        this.limitYMax = limitYMax;
        this.limitYMin = limitYMin;
    }
}
