/*
 * Draws an animated GIF sticker as a movable bubble on the editing canvas. It extends DrawViewTest
 * with a frame array and playback timing. setFramesWithPosition loads the frames and can place the
 * bubble from an "x,y" string, which is mapped through the current head view's render scale and
 * offset. It also derives the content size and handle positions from the first frame. advanceFrame
 * moves frameIndex forward once the current frame's duration has passed, and drawContent draws
 * that frame with its selection and handle icons. A locked view has a fixed scale, no rotation,
 * and handles at the origin; recycleContent frees every frame bitmap and reset only rewinds
 * playback.
 */
package com.raltanor.headportrait.text.tail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.text.DrawContentBean;
import com.raltanor.headportrait.text.bean.DrawTextinfo;
import com.raltanor.mcc.GIF;

public class DrawGifView extends DrawViewTest{
    /**
     * Index of the frame being shown; the modulo in advanceFrame keeps it within frames.
     */
    int frameIndex=0;
    /**
     * Time of the last frame change, in pTime's units; starting at 0, the first advance happens
     * once pTime reaches the first frame's duration*10.
     */
    private long lastFrameTime=0l;
    /**
     * Null until frames are set and again after recycleContent; advanceFrame and drawFrame return
     * early while it is null.
     */
    public GIF.Frame[] frames;
    public Point position;
    public boolean isLocked = false;

    /**
     * When locked, min, max and current scale are set to the same value so the scale cannot
     * change, and the angle is reset. Only the height term is multiplied by drawScale: a 600x800
     * head view with drawScale 1.5 centers the bubble at (300, 600).
     */
    public DrawGifView(Context context, DrawTextinfo textinfo, StickerMaterialBean stickerMaterialBean, DrawControl.TextBackOnClickListener textBackOnClickListener, RectF safeViewPort, boolean isLockView) {
        super(context, textinfo, stickerMaterialBean, textBackOnClickListener, safeViewPort);
        this.isLocked = isLockView;
        if(isLockView) {
            ChangeHeadView changeHeadView = MyActivityGroup.instance.getCurrentHeadView();
            float scale = changeHeadView.getRenderScale() * CreateActivity.drawScale;
            this.bubble.setScale(scale);
            this.bubble.setMinScale(scale);
            this.bubble.setMaxScale(scale);
            this.bubble.setCosSin(1.0F, 0.0F);
            this.bubble.setTranslation(changeHeadView.getWidth() * 0.5F, changeHeadView.getHeight() * 0.5F * CreateActivity.drawScale);
        }
    }

    public void setFrames(GIF.Frame[] frames) {
        // No position string is passed, so the bubble's placement is left unchanged.
        setFramesWithPosition(frames, null);
    }

    /**
     * Requires a non-null frames array with at least one element, because frames[0] is read below
     * even when pos fails to parse.
     */
    public void setFramesWithPosition(GIF.Frame[] frames, String pos) {
        this.frames = frames;
        if (pos != null) {
            try {
                String[] temp = pos.split(",");
                if (temp != null && temp.length == 2) {
                    position = new Point(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
                    ChangeHeadView _changeHeadView = MyActivityGroup.instance.getCurrentHeadView();
                    if (null != _changeHeadView) {
                        // Maps image coordinates into view coordinates: position (100, 40) with
                        // render scale 2 and offsets (10, 20) gives posX 210 and posY 100.
                        textInfo.setPosX(position.x * _changeHeadView.getRenderScale() + _changeHeadView.getRenderDx());
                        textInfo.setPosY(position.y * _changeHeadView.getRenderScale() + _changeHeadView.getRenderDy());
                        // textInfo holds the top-left corner, so half the scaled size is added to
                        // translate the bubble's center.
                        bubble.setTranslation(textInfo.getPosX() + textInfo.getScaleWidth() * 0.5F, textInfo.getPosY() + textInfo.getScaleHeight() * 0.5F);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // Content size comes from the first frame, and every frame is drawn with the centering
        // offset derived from it.
        contentWidth = this.frames[0].image.getWidth();
        contentHeight = this.frames[0].image.getHeight();
        // The rectangle is centered on the origin of the bubble's local space, then grown by
        // strokePadding and by half the handle bitmap width so the handles sit outside the
        // corners. The rectangle is shrunk back before setBounds. For example, a 200x100 frame
        // with padding 10 and a 40-wide handle gives bounds (-110,-60,110,60) and handles at
        // (±130, ±80).
        RectF bemv = new RectF(-contentWidth * 0.5F, -contentHeight * 0.5F, contentWidth * 0.5F, contentHeight * 0.5F);
        bemv.set(bemv.left - strokePadding, bemv.top - strokePadding, bemv.right + strokePadding, bemv.bottom + strokePadding);
        int htw = 0;
        if(firstHandleBitmap!=null){
            htw = firstHandleBitmap.getWidth() / 2;
        }
        bemv.set(bemv.left - htw, bemv.top - htw, bemv.right + htw, bemv.bottom + htw);
        if(isLocked) {
            bubble.setScaleHandle(new PointF(0, 0), 0);
            bubble.setRotateHandle(new PointF(0, 0), 0);
            bubble.setFlipHandle(new PointF(0, 0), 0);
        } else {
            // Scale handle at bottom-right, rotate at top-left, flip at top-right.
            bubble.setScaleHandle(new PointF(bemv.right, bemv.bottom), 50);
            bubble.setRotateHandle(new PointF(bemv.left, bemv.top), 50);
            bubble.setFlipHandle(new PointF(bemv.right, bemv.top), 50);
        }
        bemv.set(bemv.left + htw, bemv.top + htw, bemv.right - htw, bemv.bottom - htw);

        bubble.setBounds(bemv);
    }

    @Override
    protected void drawContent(Canvas canvas, long currentAnimationTimeMillis) {
        // An index of -1 draws the current frameIndex; drawing never advances playback, which
        // happens only through advanceFrame.
        drawFrame(canvas, -1, currentAnimationTimeMillis);
    }

    /**
     * Returns true only when the frame changed, so the caller knows to redraw. For example, with
     * lastFrameTime 1000 and duration 5 the frame changes at pTime 1050 or later, and the last
     * frame wraps back to 0. An empty array returns false.
     */
    public boolean advanceFrame(long pTime) {
        if(frames == null) {
            return false;
        }

        if (frames != null && frames.length > 0) {
            int duration = frames[frameIndex].duration;
            if (pTime - lastFrameTime >= duration*10) {
                frameIndex += 1;
                frameIndex = frameIndex% frames.length;
                lastFrameTime = pTime;
                return true;
            }
        }
        return false;
    }

    protected void drawFrame(Canvas canvas, int pIndex, long pTime) {
        if(frames == null) {
            return;
        }

        // Only the GIF draw type draws a bitmap; any other type draws just the scale and rotate
        // handles.
        if(contentBean.getDrawType() == DrawContentBean.DRAW_TYPES.GIF) {
            // Concatenating the bubble matrix makes a bitmap drawn at minus half its size land
            // centered on the bubble, with the bubble's scale and rotation.
            bubble.getMatrix(transformMatrix);
            canvas.save();

            canvas.concat(transformMatrix);

            // The mirror scale is applied after the bubble transform, so the flip happens about
            // the bubble's own center.
            if (mirrored) {
                mirrorMatrix.reset();
                mirrorMatrix.postScale(-1, 1);
                canvas.concat(mirrorMatrix);
            }
            drawSelection(canvas);
            if (pIndex < 0)
                canvas.drawBitmap(frames[frameIndex].image, -0.5f * contentWidth, -0.5f * contentHeight, CreateActivity.instance.paint);
            else
                canvas.drawBitmap(frames[pIndex].image, -0.5f * contentWidth, -0.5f * contentHeight, CreateActivity.instance.paint);

            // Restoring before the handles are drawn keeps the handle icons in screen space at
            // their mapped points, unscaled and unrotated.
            canvas.restore();
            // Handles are drawn only when textInfo.isAllCaps() is true, the view is not fullscreen
            // and the view is not locked.
            if (textInfo.isAllCaps() && !CreateActivity.isFullscreen && !isLocked) {
                pointBuffer[0] = bubble.getRotateHandle().x;
                pointBuffer[1] = bubble.getRotateHandle().y;
                // Maps the handle's local point to canvas coordinates; the icon is then centered
                // on it by subtracting half its size.
                transformMatrix.mapPoints(pointBuffer);
                canvas.drawBitmap(secondHandleBitmap, pointBuffer[0] - 0.5f * secondHandleBitmap.getWidth(), pointBuffer[1] - 0.5f * secondHandleBitmap.getHeight(), paint);
                pointBuffer[0] = bubble.getScaleHandle().x;
                pointBuffer[1] = bubble.getScaleHandle().y;
                transformMatrix.mapPoints(pointBuffer);
                canvas.drawBitmap(firstHandleBitmap, pointBuffer[0] - 0.5f * firstHandleBitmap.getWidth(), pointBuffer[1] - 0.5f * firstHandleBitmap.getHeight(), paint);
                pointBuffer[0] = bubble.getFlipHandle().x;
                pointBuffer[1] = bubble.getFlipHandle().y;
                transformMatrix.mapPoints(pointBuffer);
                canvas.drawBitmap(thirdHandleBitmap, pointBuffer[0] - 0.5f * thirdHandleBitmap.getWidth(), pointBuffer[1] - 0.5f * thirdHandleBitmap.getHeight(), paint);
            }
        } else {
            anchorX = textInfo.getScaleWidth() * 0.5f;
            anchorY = textInfo.getScaleHeight() * -0.5f;
            bubble.getPointAt(1, pivotPoint);
            float[] resultPoint = {pivotPoint.x, pivotPoint.y, anchorX, anchorY};
            transformMatrix.mapPoints(resultPoint);
            if (textInfo.isAllCaps() && !CreateActivity.isFullscreen) {
                pointBuffer[0] = bubble.getScaleHandle().x;
                pointBuffer[1] = bubble.getScaleHandle().y;
                transformMatrix.mapPoints(pointBuffer);
                canvas.drawBitmap(firstHandleBitmap, pointBuffer[0] - 0.5f * firstHandleBitmap.getWidth(), pointBuffer[1] - 0.5f * firstHandleBitmap.getHeight(), paint);
                pointBuffer[0] = bubble.getRotateHandle().x;
                pointBuffer[1] = bubble.getRotateHandle().y;
                transformMatrix.mapPoints(pointBuffer);
                canvas.drawBitmap(secondHandleBitmap, pointBuffer[0] - 0.5f * secondHandleBitmap.getWidth(), pointBuffer[1] - 0.5f * secondHandleBitmap.getHeight(), paint);
            }
        }
    }

    @Override
    public void recycleContent() {
        frameIndex = 0;
        lastFrameTime = 0l;
        if (frames != null) {
            for (GIF.Frame f : frames) {
                if (f.image != null && !f.image.isRecycled()) {
                    f.image.recycle();
                }
            }
        }
        this.frames = null;
    }

    /**
     * Rewinds to the first frame without freeing bitmaps; the next advance measures elapsed time
     * from 0.
     */
    public void reset(){
        frameIndex = 0;
        lastFrameTime = 0l;
    }
}
