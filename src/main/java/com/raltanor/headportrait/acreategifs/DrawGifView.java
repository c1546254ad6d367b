package com.raltanor.headportrait.acreategifs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.raltanor.mcc.GIF;

/**
 * Animated sticker layer. It draws one frame of `frames` per pass, and advanceFrame steps the
 * frame by elapsed time. mirrored2 is fixed at construction and collapses the handles in
 * setFrames.
 */
public class DrawGifView extends DrawViewTest {
    public Paint paint;
    public DrawBean drawBean;
    public boolean mirrored2;
    // a pinned layer keeps its place while dragged
    public boolean pinned;
    public GIF.Frame[] frames;
    int currentFrame = 0;
    private long lastFrameTime = 0;
    public DrawGifView(Context context, DrawTextinfo drawTextinfo, DrawBean drawBean, RectF limitRect, boolean mirrored, DrawControl control) {
        super(context, drawTextinfo, limitRect, control);
        this.paint = new Paint();
        this.drawBean = drawBean;
        this.mirrored2 = mirrored;
        this.paint.setFilterBitmap(true);
    }

    @Override
    protected void draw(Canvas canvas, long drawingTime) {
        this.drawGif(canvas,-1, drawingTime);
    }

    @Override
    public void recycleBitmap() {
        currentFrame = 0;
        lastFrameTime = 0;

        // Recycles every frame bitmap, so the array must not be drawn from elsewhere afterwards.
        // Nulling `frames` turns drawGif and advanceFrame into no-ops until setFrames is called
        // again.
        if(frames != null){
            for (GIF.Frame frame: frames
                 ) {
                if(frame.image != null && !frame.image.isRecycled()){
                    frame.image.recycle();
                }
            }
        }

        frames = null;

    }

    /**
     * A negative index draws the current animated frame. A non-negative index draws that fixed
     * frame and must be below frames.length. Frames are drawn centred on the origin so the bubble
     * transform scales and rotates them about their centre.
     */
    protected void drawGif(Canvas canvas,int needDrawGifIndex,long drawingTime) {
        if(frames == null) return;

        bubble.getMatrix(transform);
        canvas.save();
        canvas.concat(transform);
        // The mirror is concatenated after the bubble transform, so the flip happens in the sticker's
        // own space and does not move it on screen.
        if(mirrored) {
            flipMatrix.reset();
            flipMatrix.postScale(-1, 1);
            canvas.concat(flipMatrix);
        }
        drawBorder(canvas);

        if(needDrawGifIndex < 0){
            canvas.drawBitmap(this.frames[currentFrame].image, bitmapWidth * -.5f, bitmapHeight * -.5f, paint);
        }else {
            canvas.drawBitmap(this.frames[needDrawGifIndex].image, bitmapWidth * -.5f, bitmapHeight * -.5f, paint);
        }

        // Restoring before the handles keeps the handle icons unscaled and unmirrored. Only their
        // positions pass through the transform.
        canvas.restore();

        if(textInfo.isSelected()) {
            mappedPoints[0] = bubble.getScaleHandle().x;
            mappedPoints[1] = bubble.getScaleHandle().y;
            transform.mapPoints(mappedPoints);
            canvas.drawBitmap(rotateHandleBitmap, mappedPoints[0] - rotateHandleBitmap.getWidth() * 0.5f, mappedPoints[1] - rotateHandleBitmap.getHeight() * 0.5f, bitmapPaint);

            mappedPoints[0] = bubble.getRotateHandle().x;
            mappedPoints[1] = bubble.getRotateHandle().y;
            transform.mapPoints(mappedPoints);
            canvas.drawBitmap(deleteHandleBitmap, mappedPoints[0] - deleteHandleBitmap.getWidth() * 0.5f, mappedPoints[1] - deleteHandleBitmap.getHeight() * 0.5f, bitmapPaint);

            mappedPoints[0] = bubble.getMoveHandle().x;
            mappedPoints[1] = bubble.getMoveHandle().y;
            transform.mapPoints(mappedPoints);
            canvas.drawBitmap(scaleHandleBitmap, mappedPoints[0] - scaleHandleBitmap.getWidth() * 0.5f, mappedPoints[1] - scaleHandleBitmap.getHeight() * 0.5f, bitmapPaint);
        }
    }



    /**
     * `duration * 10` treats the frame duration as hundredths of a second against a millisecond
     * clock. For example, a duration of 8 waits 80 ms, and a duration of 0 advances on every call.
     * lastFrameTime starts at 0, so the first call with a real clock steps at once. Returns true
     * only when the frame changed.
     */
    public boolean advanceFrame(long drawingTime) {
        if (this.frames == null) {
            return false;
        }

        boolean needShow = false;

        if (this.frames != null && this.frames.length > 0) {
            long difTime = drawingTime - lastFrameTime;
            GIF.Frame currentFrame2 = this.frames[this.currentFrame];
            int needDelay = currentFrame2.duration * 10;

            if (difTime >= needDelay) {
                needShow = true;
                currentFrame = currentFrame + 1;
                // Wraps to frame 0 after the last frame.
                currentFrame %= frames.length;
                lastFrameTime = drawingTime;
            }
        }
        return needShow;
    }

    /**
     * The next advanceFrame call measures from time 0, so it steps immediately.
     */
    public void reset() {
        currentFrame = 0;
        lastFrameTime = 0;
    }

    /**
     * `frames` must be non-null and non-empty. Frame 0 sets the size used for every frame.
     * deleteHandleBitmap must be set before this call, or the handle offset is 0.
     */
    public void setFrames(GIF.Frame[] frames, DrawBean drawBean) {
        this.drawBean=drawBean;
        this.frames = frames;
        bitmapWidth =  this.frames[0].image.getWidth();
        bitmapHeight = this.frames[0].image.getHeight();

        RectF rect = new RectF(-bitmapWidth * 0.5f, -bitmapHeight * 0.5f, bitmapWidth * 0.5f, bitmapHeight * 0.5f);

        rect.set(rect.left - smallOffset, rect.top - smallOffset, rect.right + smallOffset, rect.bottom + smallOffset);

        int strokePadding = (deleteHandleBitmap != null) ? (deleteHandleBitmap.getWidth() / 2) : 0;
        // Handles sit half a corner icon outside the padded image. With a 200x100 image,
        // smallOffset 20 and a 40 px icon, they land at x = ±140 and y = ±90.
        rect.set(rect.left - strokePadding, rect.top - strokePadding, rect.right + strokePadding, rect.bottom + strokePadding);

        // Mirrored layers get every handle collapsed onto the centre point.
        if(mirrored2 ){
            bubble.setRotateHandle(new PointF(0,0 ), 0);
            bubble.setScaleHandle(new PointF(0,0 ), 0);
            bubble.setMoveHandle(new PointF(0,0 ), 0);

        }else {
            bubble.setRotateHandle(new PointF(rect.right, rect.bottom), 50);
            bubble.setScaleHandle(new PointF(rect.left, rect.top), 50);
            bubble.setMoveHandle(new PointF(rect.right, rect.top), 50);
        }

        int outlineThickness = (deleteHandleBitmap != null) ? (deleteHandleBitmap.getWidth() / 2) : 0;
        // The icon margin is removed again, so the bounds are the image plus smallOffset only. In
        // the example above that is ±120 by ±70.
        rect.set(rect.left + outlineThickness, rect.top + outlineThickness, rect.right - outlineThickness, rect.bottom - outlineThickness);

        bubble.setBounds(rect);

        // Base scale maps the image bitmapWidth to the control bitmapWidth. For example, a 1080 control and a
        // 270 image give 4. The layer starts at half the control bitmapWidth, within 0.15x to 1.2x.
        float baseScale = 1 * control.getWidth();
        baseScale /= bitmapWidth;
        bubble.setBaseScale(baseScale);
        bubble.setMinScale(0.15f * baseScale);
        bubble.setMaxScale(1.2f * baseScale);
        bubble.setScale(0.5f * baseScale);

        // Saved state in drawBean overrides the flip and the default scale just set, so this must
        // stay after the scale setup.
        if(drawBean != null) {
            mirrored = drawBean.isFlip;
        }
        if(drawBean != null) {
            if (drawBean.matrix != null) {
                float[] values = new float[9];
                drawBean.matrix.getValues(values);
                bubble.setFromMatrix(values);
            }
        }

    }


    /**
     * Row-major 4x5 colour transform in the layout ColorMatrix takes. The rows are R, G, B and A, and
     * the fifth column is an additive offset.
     */
    public static final float[] WARM_COLOR_MATRIX = {
            0.7058824F, 0.0F, 0.0F, 0, 64.0F,
            0.0F, 0.87058824F, 0.0F, 0, 12.0F,
            0.0F, 0.0F, 0.7647059F, 0, 8.0F,
            0.0F, 0.0F, 0.0F, 1, 0.0F};


    /**
     * Leaves every channel unchanged.
     */
    public static final float[] IDENTITY_COLOR_MATRIX = {
            1, 0.0F, 0.0F, 0, 0.0F,
            0, 1, 0.0F, 0, 0.0F,
            0, 0, 1, 0, 0.0F,
            0, 0, 0, 1, 0.0F};

}
