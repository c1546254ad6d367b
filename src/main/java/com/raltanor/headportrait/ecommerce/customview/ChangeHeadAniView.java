/*
 * ImageView that holds the GIF play task for the waiting animation; stopAnimation cancels that
 * task and hides the view, and detaching from the window calls it, so the task does not outlive
 * the view.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.utils.gif.GifAnimUtil;

/**
 * 等待换头动画
 */

public class ChangeHeadAniView extends ImageView {

    GifAnimUtil.GifPlayAsyncTask playTask;

    public ChangeHeadAniView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    /**
     * Does nothing if no task is running; the view is hidden only when a task was cancelled.
     */
    public void stopAnimation() {
        if (playTask != null) {
            playTask.cancel(true);
            playTask=null;
            this.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
