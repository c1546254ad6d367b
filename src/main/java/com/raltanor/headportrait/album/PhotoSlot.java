package com.raltanor.headportrait.album;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * One of the eight slots of the Weishi picker: the photo it holds (its page and tile), its
 * picture, and the corner and frame marks shown while it is filled.
 */
public class PhotoSlot {
    public ImageView imageView;
    public ImageView cornerView;
    public ImageView decorView;
    public int state;
    public int photoIndex;
    public int pageIndex;
    public boolean filled;
    public Drawable drawable;

    public PhotoSlot(PortfolioActivity activity) {
    }
}
