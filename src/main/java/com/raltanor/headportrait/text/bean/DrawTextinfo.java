/*
 * Mutable settings for one drawn text layer: label, subtitle, text, position, scale, spacing,
 * skew, colour, typeface, alpha, angle and several flags. The setters for enabled, allCaps, label,
 * subtitle, spacing and skew return this so they can be chained, and the others return nothing. A
 * few fields also serve the editor under other names, as described at setEditing.
 */
package com.raltanor.headportrait.text.bean;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

public class DrawTextinfo {
    /**
     * Defaults: enabled and autoFit are on, alignment is Left, and allCaps, underline and shadow
     * are off.
     */
    boolean enabled = true;
    public boolean autoFit =true;
    public TextAlign align = TextAlign.Left;
    boolean allCaps=false;
    private String label = "";
    private String subtitle = "";
    private boolean underline = false;
    private int angle = 0;
    /**
     * Stored as a float but set only through an int setter, and starts at 0.
     */
    private float alpha = 0;
    private int maxWidth;
    private int shadowColor = Color.WHITE;
    /**
     * Both radii start at 20; setRadiusX takes an int, which is widened to float when stored.
     */
    float radiusX = 20;
    float radiusY = 20;
    public boolean bold;
    public boolean shadow;

    private float posX;
    private float posY;
    /**
     * Starts at 0 until setColor is called, while shadowColor starts as white.
     */
    private int color;

    public boolean isEnabled() {
        return enabled;
    }

    public DrawTextinfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    public DrawTextinfo setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public DrawTextinfo setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Spacing and skew setters return this, so calls such as setSpacingX(2).setSkewX(0.1f) can be
     * chained.
     */
    public DrawTextinfo setSpacingX(float spacingX) {
        this.spacingX = spacingX;
        return this;
    }

    public DrawTextinfo setSpacingY(float spacingY) {
        this.spacingY = spacingY;
        return this;
    }

    public DrawTextinfo setSkewX(float skewX) {
        this.skewX = skewX;
        return this;
    }

    public DrawTextinfo setSkewY(float skewY) {
        this.skewY = skewY;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public DrawTextinfo setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public float getScaleWidth() {
        return scaleWidth;
    }

    public void setScaleWidth(float scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public float getScaleHeight() {
        return scaleHeight;
    }

    public void setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private float scaleWidth;
    private float scaleHeight;
    private String text;
    private float spacingX;
    private float spacingY;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private float skewX;
    private float skewY;
    private Typeface typeface;

    /**
     * The int alpha is widened into the float field.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setRadiusX(int radiusX) {
        this.radiusX = radiusX;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    /**
     * The editor's names: editing is the selection (allCaps), changed is the re-layout flag
     * (underline), and the text colour is the one kept as shadowColor.
     */
    public void setEditing(boolean editing) {
        this.allCaps = editing;
    }

    public void setChanged(boolean changed) {
        this.underline = changed;
    }

    public int getTextColor() {
        return shadowColor;
    }

    public void setHidden(boolean hidden) {

        this.hidden = hidden;
    }
    private boolean hidden;

    /**
     * Starts as an empty Rect rather than null.
     */
    private Rect bounds = new Rect();
}
