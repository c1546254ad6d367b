/*
 * A RelativeLayout that inflates an image with a progress bar and lets callers swap the picture,
 * its scale type and its opacity. The constructor inflates whatever getContentViewID returns, so
 * that layout must contain R.id.icon_iv and R.id.icon_iv_progressbar. The progress bar starts
 * hidden, and loadingFaild hides it again.
 */
package com.raltanor.headportrait.data.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;

public class IconLoadingView extends RelativeLayout {

    protected ImageView icon_iv;
    protected ProgressBar icon_iv_progressbar;

    protected LayoutInflater mInflater;

    public IconLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        // init runs from the constructor, so an override of getContentViewID is called before any
        // subclass field is set. Inflating with attachToParent false returns the layout itself,
        // which is then added below with match-parent params.
        View view = mInflater.inflate(getContentViewID(), this, false);
        icon_iv = view.findViewById(R.id.icon_iv);
        icon_iv_progressbar = view.findViewById(R.id.icon_iv_progressbar);
        icon_iv_progressbar.setVisibility(View.INVISIBLE);

        LayoutParams lays = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view, lays);

    }

    /**
     * The layout that holds the icon and its progress bar.
     */
    public int getContentViewID() {
        return R.layout.icon_loading_view;
    }

    public void loadingFaild() {
        icon_iv_progressbar.setVisibility(View.INVISIBLE);
        icon_iv.setImageResource(R.drawable.icon_loading_default);
    }

    public void loadingStart() {
        icon_iv.setImageResource(R.drawable.icon_loading_default);
    }

    public void setIcon(Bitmap bitmap) {
        icon_iv.setImageBitmap(bitmap);
    }

    public void setIcon(int resid) {
        icon_iv.setImageResource(resid);
    }

    public void setIconType(ImageView.ScaleType scaletype) {
        icon_iv.setScaleType(scaletype);
    }

    public void setResHasDownload() {
        // The alpha scale is 0 to 255: 255 is fully opaque and 127 is about half.
        icon_iv.setAlpha(255);
    }

    public void setResNotDownload() {
        icon_iv.setAlpha(127);
    }

}
