package com.raltanor.headportrait.album;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.raltanor.headportrait.emoticon.CustomImageView;

import java.util.ArrayList;

/**
 * Puts a loaded emoticon picture into its tile of the page (the tile's first child).
 */
public class EmoticonLoadCallback implements PagerHolder.ImageCallback {
    private final ArrayList<FrameLayout> pageView;

    public EmoticonLoadCallback(PortfolioActivity activity, ArrayList<FrameLayout> pageView) {
        this.pageView = pageView;
    }

    @Override
    public void imageLoaded(Bitmap bitmap, int position) {
        if (position >= 0 && position < pageView.size()) {
            ((CustomImageView) pageView.get(position).getChildAt(0)).setImageBitmap(bitmap);
        }
    }
}
