package com.raltanor.headportrait.bgManager;

import android.graphics.Bitmap;

/**
 * One row of the background manager's type list: the type its items' keys hold, its name, its row
 * and its icon.
 */
public class BgManagerEntry {

    private String type;
    private String name;
    private int position;
    private Bitmap icon;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
