/*
 * Mutable holder for one material: its id and file path plus its icon, kept both as a decoded
 * Bitmap and as a separate icon path. The class only stores and returns these values and does no
 * loading or checking of its own.
 */
package com.raltanor.headportrait.multiperson;

import android.graphics.Bitmap;

public class MaterialBean {
    private String id;
    private Bitmap icon;
    private String materialPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getMaterialPath() {
        return materialPath;
    }

    public void setMaterialPath(String materialPath) {
        this.materialPath = materialPath;
    }

    /**
     * Set apart from icon, so nothing here keeps this path and the Bitmap in step.
     */
    private String iconPath;


    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
