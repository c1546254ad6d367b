/*
 * Holds one layer's text, shape, position, size and selection state as plain fields. Every setter
 * returns the same instance so calls can be chained. The instance initializer gives defaults
 * before any constructor body runs: empty strings, not selected, not editable, colour index -1 and
 * both sizes 20.
 */
package com.raltanor.headportrait.acreategifs;

import android.graphics.Rect;

public class DrawTextinfo {
   
    boolean flagA;
    public boolean flagB;
    boolean flagD;
    private boolean flagH;
    private boolean flagW;
    private Rect bounds;
    private float originX;
    private float originY;
    private float boundsHeight;
    private float boundsWidth;
    private float paddingX;
    private float paddingY;
    private float anchorX;
    private float anchorY;
    public DrawBean bean;
    private String tag;
    private String text;
    float sizeA;
    float sizeB;
    private float rotation;
    private int align;
    private int typeIndex;
    private int colorIndex;
    private String fillType;
    private float right;
    private float bottom;
    private int index;

    public DrawTextinfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public DrawTextinfo setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    /** The outline shape, e.g. "drawOval". */
    public DrawTextinfo setShape(String shape) {
        this.tag = shape;
        return this;
    }

    /**
     * Returns the string stored by setShape, or an empty string if setShape was never called.
     */
    public String getDrawType() {
        return tag;
    }

    /** "fill" for a filled bubble; anything else is drawn as an outline. */
    public String getFillType() {
        // Returns the empty string set by the initializer unless fillType has been assigned since.
        return fillType;
    }

    public DrawTextinfo setType(int type) {
        this.typeIndex = type;
        return this;
    }

    /**
     * Left, top, right, bottom, centre and size are stored independently, and nothing here keeps
     * them consistent, so callers must set each value they rely on.
     */
    public DrawTextinfo setLeft(float left) {
        this.originX = left;
        return this;
    }

    public float getLeft() {
        return originX;
    }

    public DrawTextinfo setTop(float top) {
        this.originY = top;
        return this;
    }

    public float getTop() {
        return originY;
    }

    public DrawTextinfo setRight(float right) {
        this.right = right;
        return this;
    }

    public DrawTextinfo setBottom(float bottom) {
        this.bottom = bottom;
        return this;
    }

    public DrawTextinfo setCenterX(float centerX) {
        this.anchorX = centerX;
        return this;
    }

    public float getCenterX() {
        return anchorX;
    }

    public DrawTextinfo setCenterY(float centerY) {
        this.anchorY = centerY;
        return this;
    }

    public float getCenterY() {
        return anchorY;
    }

    public DrawTextinfo setWidth(float width) {
        this.boundsWidth = width;
        return this;
    }

    public float getWidth() {
        return boundsWidth;
    }

    public DrawTextinfo setHeight(float height) {
        this.boundsHeight = height;
        return this;
    }

    public float getHeight() {
        return boundsHeight;
    }

    /**
     * The flag read back by isSelected, which DrawGifView checks to decide whether the handle
     * icons are drawn.
     */
    public DrawTextinfo setSelected(boolean selected) {
        this.flagD = selected;
        return this;
    }

    public boolean isSelected() {
        return flagD;
    }

    public DrawTextinfo setEditable(boolean editable) {
        this.flagH = editable;
        return this;
    }

    /**
     * The int size is widened to float in sizeA, and sizeB keeps its default of 20.
     */
    public DrawTextinfo setTextSize(int textSize) {
        this.sizeA = textSize;
        return this;
    }

    {
        // Runs before any constructor body, so every new instance starts with these values.
        // colorIndex starts at -1, below any array index, and bounds is created here so it is
        // never null.
        flagA = true;
        flagB = true;
        flagD = false;
        text = "";
        tag = "";
        fillType = "";
        flagH = false;
        typeIndex = 0;
        rotation = 0;
        colorIndex = -1;
        sizeA = 20;
        sizeB = 20;
        bounds = new Rect();

    }

}
