/*
 * An ImageView that reveals its image step by step, clipping the drawn area to a region that grows
 * with an animated progress from 0 to 1 and painting a band along the moving edge. setPage must
 * run first: it picks the direction, stores the duration and builds the shader, paint, path,
 * matrix and rectangle that onDraw relies on. startFlipAnimation then drives progress with a
 * ValueAnimator and invalidates on each frame. PAGE1 sweeps left to right with a gradient band,
 * and PAGE2 sweeps top to bottom with a scaled bitmap as the band.
 */
package com.raltanor.headportrait.daohang;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.ScreenConstants;

public class FlipView extends ImageView {

    /**
     * Selects the reveal direction and the kind of band drawn at the moving edge.
     */
    public enum PageType {
        PAGE1,
        PAGE2
    }

    private PageType pageType;
    private int duration;
    /**
     * Animated fraction in [0, 1], written by the animator listener and read by onDraw.
     */
    float progress;
    /**
     * Half the band's size in pixels; the sweep is also lengthened by it so the band fully leaves
     * the view when progress reaches 1.
     */
    private float pageOffset;

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before an animation has started or while progress is still 0, so the
        // view stays blank until the first frame.
        if (animator == null || progress == 0.0f) {
            return;
        }
        // At the end the whole image is drawn with no clip and no band.
        if (progress == 1.0f) {
            super.onDraw(canvas);
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        canvas.save();

        clipPath.reset();
        switch (pageType) {
            case PAGE1:
                // The edge travels pageOffset past the right side. With a width of 1080 and an
                // offset of 540, progress 0.5 puts the edge at 810 and the band between 270 and
                // 1350.
                float clipPathWidth = progress * (viewWidth + pageOffset);
                clipPath.moveTo(0, 0);
                clipPath.lineTo(0, viewHeight);
                clipPath.lineTo(clipPathWidth, viewHeight);
                clipPath.lineTo(clipPathWidth, 0);
                clipPath.lineTo(0, 0);
                // set clipRect
                clipRect.left = (int) (clipPathWidth - pageOffset);
                clipRect.top = 0;
                clipRect.right = (int) (clipPathWidth + pageOffset);
                clipRect.bottom = viewHeight;
                // set matrix
                matrix.reset();
                // Shifting the shader to the band's left edge keeps the gradient fixed to the band
                // as it moves, instead of to the view's origin.
                matrix.postTranslate(clipPathWidth - pageOffset, 0);
                shader.setLocalMatrix(matrix);
                break;
            case PAGE2:
                // Same sweep vertically. With a height of 1920 and an offset of 200, progress 0.5
                // puts the edge at 1060, the band spans 860 to 1260, and the bitmap is drawn from
                // 860.
                float clipPathHeight = viewHeight + pageOffset;
                clipPath.moveTo(0, 0);
                clipPath.lineTo(viewWidth, 0);
                clipPath.lineTo(viewWidth, progress * clipPathHeight);
                clipPath.lineTo(0, progress * clipPathHeight);
                clipPath.lineTo(0, 0);
                // set clipRect
                clipRect.left = 0;
                clipRect.top = (int) (progress * clipPathHeight - pageOffset);
                clipRect.right = viewWidth;
                clipRect.bottom = (int) (clipPathHeight * progress + pageOffset);
                matrix.reset();
                matrix.postTranslate(0, progress * clipPathHeight - pageOffset);
                shader.setLocalMatrix(matrix);
                break;
        }

        // clip only on API level 18 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);

        // Restoring before drawing the band lets it spill past the clipped area over the part not
        // yet revealed.
        canvas.restore();
        canvas.drawRect(clipRect, paint);

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only PAGE2 creates this scaled bitmap, which this view owns and recycles once it leaves
        // the window.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private Bitmap bitmap;
    private Paint paint;
    private Shader shader;
    private Rect clipRect;
    private Path clipPath;
    Matrix matrix;

    public void setPage(PageType pageType, int duration) {
        // Cancelling first stops an earlier animation from redrawing with the new type, shader and
        // offset.
        if (animator != null) {
            animator.cancel();
        }
        this.pageType = pageType;
        this.duration = duration;
        switch (pageType) {
            case PAGE1:
                int[] colors = {0x00FFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
                float[] positions = {0.0f, 0.4f, 1f};
                pageOffset = 540;

                int viewWidth = getWidth();
                int clipPathWidth = (int) (viewWidth + pageOffset);
                // The gradient goes from fully transparent white at its start to opaque white from
                // 40 percent onward; its length uses the view width and progress at the moment
                // setPage runs.
                shader = new LinearGradient(0, 0, (int) (clipPathWidth * progress + 2 * pageOffset), 0, colors, positions, Shader.TileMode.CLAMP);
                break;
            case PAGE2:
                int screenWidth = ScreenConstants.getScreenWidth();
                Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.flip_view_sample);
                // Scales the image to the screen width while keeping its aspect ratio. For
                // example, a 540x200 image on a 1080-wide screen scales by 2.0 to 1080x400, which
                // makes pageOffset 200, so the band height equals the bitmap height.
                float scaleRate = (float) screenWidth / originalBitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (originalBitmap.getWidth() * scaleRate), (int) (originalBitmap.getHeight() * scaleRate), true);

                // createScaledBitmap may hand back the source when the size is unchanged, so the
                // original is recycled only when a new bitmap was made.
                if (bitmap != originalBitmap) {
                    originalBitmap.recycle();
                }
                pageOffset = bitmap.getHeight() / 2;
                int viewHeight = getHeight();
                clipPathWidth = (int) (viewHeight + pageOffset);
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                break;
        }
        // These drawing objects are rebuilt on each setPage call and must exist before onDraw sees
        // a progress above 0.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        clipPath = new Path();
        matrix = new Matrix();
        clipRect = new Rect();

    }

    private ValueAnimator animator;

    public void startFlipAnimation(){
        // Each call builds a new animator from 0 to 1 using the duration stored by setPage; this
        // method does not cancel an earlier one.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progress = (Float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }


}
