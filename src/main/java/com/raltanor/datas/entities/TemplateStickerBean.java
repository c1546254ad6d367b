package com.raltanor.datas.entities;

/**
 * One sticker of a saved template: its resource, sticker type (a StickerTypes name), the 3x3
 * matrix that places it, its text and whether it is flipped.
 */
public class TemplateStickerBean {
    public String resID;
    public String stickerType;
    public float[] matrixVaules = new float[9];
    public String textStr;
    public boolean isFilp;
}
