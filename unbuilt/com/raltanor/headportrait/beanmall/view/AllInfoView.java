/*
 * Draws a comic's subtitle and its attribution line on top of the view, using the data and scale
 * passed to initInfo. Nothing is drawn until initInfo has supplied resource data.
 */
package com.raltanor.headportrait.beanmall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.entities.ResourceDataItem;
import com.raltanor.headportrait.changebody.operators.DefaultValues;
import com.raltanor.headportrait.comic.ComicRenderer;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.utils.AppPreferences;

public class AllInfoView extends View {
    private float renderScale;
    private int imageHeight;
    private ResourceDataItem resourceData;

    public AllInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isColor;

    public void initInfo(ResourceDataItem resourceData, boolean isColor, int imageHeight, float renderScale) {
        this.isColor = isColor;
        this.resourceData = resourceData;
        this.imageHeight = imageHeight;
        this.renderScale = renderScale;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Returns before layout, while the view has no size to draw into.
        if (w == 0 || h == 0) {
            return;
        }
        if (resourceData != null) {
            // When isColor is false, the default border color is used instead of the item's own.
            int itemColor = this.isColor ? this.resourceData.getBorderColor() : DefaultValues.DEFAULT_BORDER_COLOR;
            // The subtitle is drawn only when the preference reads "0", which is also the value
            // used when it is unset, and the detail text is not empty.
            if (AppPreferences.getInstance().getString("show_comic_subtitles", "0").equals("0") && this.resourceData.detail != null && !this.resourceData.detail.isEmpty()) {
                ComicRenderer.drawSubtitle(canvas, this.resourceData.detail, this.resourceData.fontSize, itemColor, getWidth(), getHeight(), renderScale);
            }
            String info = null;
            // The attribution needs both a non-empty title and a non-empty authInfo.
            if (!(this.resourceData.authInfo == null || this.resourceData.authInfo.isEmpty() || this.resourceData.title == null || this.resourceData.title.isEmpty())) {
                // The comic_by string receives the title as its first argument and authInfo as its
                // second.
                info = String.format(getContext().getResources().getString(R.string.comic_by), new Object[]{this.resourceData.title, this.resourceData.authInfo});
            }
            if (info != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(CrashApplication.instance.getResources(), R.drawable.bean_share_logo);
                ComicRenderer.drawInfo(canvas, info, bitmap, getWidth(), getHeight(), renderScale);
                // The logo is decoded again on every draw and recycled right after use, so no
                // bitmap is kept between frames.
                bitmap.recycle();
            }
        }
        super.onDraw(canvas);
    }

}
