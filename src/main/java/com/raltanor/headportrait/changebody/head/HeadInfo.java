/*
 * Holds one head's picture, label, flags and HeadInfoBean for the head lists. The second set of
 * accessors reads and writes the same fields under other names, so a value set through either name
 * reads back through both.
 */
package com.raltanor.headportrait.changebody.head;

import android.graphics.Bitmap;

import com.raltanor.renders.local.HeadInfoBean;

public class HeadInfo {
    private Bitmap bitmap;
    private String label;

    private boolean selected;
    private boolean hidden;
    /**
     * Public as well, so code may assign the key directly; getIconKey, getHeadUID and getHeadId
     * all return this one field.
     */
    public String iconKey;

    private HeadInfoBean infoBean;
    /**
     * Set only through setDefault and read by both isBadgeVisible and hasBadge.
     */
    private boolean defaultFlag;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getLabel() {
        return label;
    }

    public HeadInfoBean getHeadInfoBean() {
        return infoBean;
    }

    /**
     * Shared with isMarked: after setMarked(true), this returns true.
     */
    public boolean isSelected() {
        return selected;
    }

    public boolean isBadgeVisible() {
        return defaultFlag;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIconKey(String key) {
        this.iconKey = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHeadInfoBean(HeadInfoBean infoBean) {
        this.infoBean = infoBean;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setDefault(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    // The head lists of the emoticon screens and the keyboard name the same values by the head:
    // its uid (the icon key), its photo name (the label), marked (selected), its bean, its badge.

    public String getHeadUID() {
        return iconKey;
    }

    public void setHeadUID(String headUID) {
        iconKey = headUID;
    }

    /**
     * Has no setter of its own; setHeadUID or setIconKey changes it.
     */
    public String getHeadId() {
        return iconKey;
    }

    public String getPhotoName() {
        return label;
    }

    public void setPhotoName(String photoName) {
        label = photoName;
    }

    /**
     * Same value as getPhotoName and getLabel.
     */
    public String getHeadTag() {
        return label;
    }

    public boolean isMarked() {
        return selected;
    }

    public void setMarked(boolean marked) {
        selected = marked;
    }

    public HeadInfoBean getHeadBean() {
        return infoBean;
    }

    public boolean hasBadge() {
        return defaultFlag;
    }
}
