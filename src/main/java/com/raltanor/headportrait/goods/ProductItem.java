package com.raltanor.headportrait.goods;

import android.graphics.Bitmap;

/**
 * One background package as a product: its id, name, the type its items' keys hold (null: "bg_"
 * and the id), the address and file of its icon and, once loaded, the icon.
 */
public class ProductItem {

    private int id;
    private String name;
    private String typeKey;
    private String imageUrl;
    private String iconPath;
    private Bitmap bitmap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
