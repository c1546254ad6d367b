package com.raltanor.headportrait.acreategifs;

import android.graphics.Rect;

/**
 * Layout and state values read by DrawViewTest. Only some setters return this for chaining.
 */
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
    public float getPaddingX() {
        return paddingX;
    }

    public float getBoundsHeight() {
        return boundsHeight;
    }

    public float getPaddingY() {
        return paddingY;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Controls whether the selection outline and handles are drawn. It is false until set.
     */
    public boolean isVisible() {
        return flagD;
    }

    public float getOriginY() {
        return originY;
    }

    /**
     * The int argument widens into a float field.
     */
    public void setSizeA(int sizeA) {
        this.sizeA = sizeA;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setFlagW(boolean flagW) {
        this.flagW = flagW;
    }

    public DrawTextinfo setVisible(boolean flagD) {
        this.flagD = flagD;
        return this;
    }

    public DrawTextinfo setAnchorX(float anchorX) {
        this.anchorX = anchorX;
        return this;
    }
    public DrawTextinfo setOriginX(float originX) {
        this.originX = originX;
        return this;
    }

    public DrawTextinfo setAnchorY(float anchorY) {
        this.anchorY = anchorY;
        return this;
    }

    public DrawTextinfo setBoundsWidth(float boundsWidth) {
        this.boundsWidth = boundsWidth;
        return this;
    }


    public DrawTextinfo setText(String text) {
        this.text = text;
        return this;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public String getText() {
        return text;
    }

    public void setPaddingX(float paddingX) {
        this.paddingX = paddingX;
    }

    public void setPaddingY(float paddingY) {
        this.paddingY = paddingY;
    }

    public void setBoundsHeight(float boundsHeight) {
        this.boundsHeight = boundsHeight;
    }

    public void setOriginY(float originY) {
        this.originY = originY;
    }

    public DrawTextinfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void setFlagH(boolean flagH) {
        this.flagH = flagH;
    }

    {
        flagA = true;
        flagB = true;
        flagD = false;
        text = "";
        tag = "";
        flagH = false;
        typeIndex = 0;
        rotation = 0;
        colorIndex = -1;
        sizeA = 20;
        sizeB = 20;
        bounds = new Rect();

    }

}
