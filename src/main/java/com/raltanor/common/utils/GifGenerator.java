/*
 * Holds GIF encoder settings and the defaults given by the constructor. Width and height start at
 * 0 with sizeSet false. Transparent colour, transparent index and disposal code start at -1.
 * Repeat starts at 0, paletteSize at 7 and sampleRate at 10, and firstFrame starts true.
 */
package com.raltanor.common.utils;

public class GifGenerator {
    protected int width; // image size
    protected int height;
    protected int transparentColor;
    protected int transparentIndex;
    protected int repeat;
    protected boolean hasTransparency;
    protected boolean[] usedEntries;
    protected int paletteSize;
    protected int disposalCode;
    protected boolean closeStream;
    protected boolean firstFrame;
    protected boolean sizeSet;
    protected int sampleRate;

    public GifGenerator() {
        width = 0;
        height = 0;
        transparentColor = -1;
        transparentIndex = -1;
        repeat = 0;
        hasTransparency = false;
        // One flag for each possible 8-bit palette index, 256 in all, and all false at first.
        usedEntries = new boolean[256];
        paletteSize = 7;
        disposalCode = -1;
        closeStream = false;
        firstFrame = true;
        sizeSet = false;
        sampleRate = 10;
    }


}
