package com.raltanor.headportrait.changebody.constanst;

/**
 * A box a face part may move in, in animation units.
 */
public class LimitItem {
    public int maxX;
    public int minX;
    public int maxY;
    public int minY;

    public LimitItem(int maxX, int minX, int maxY, int minY) {
        this.maxX = maxX;
        this.minX = minX;
        this.maxY = maxY;
        this.minY = minY;
    }
}
