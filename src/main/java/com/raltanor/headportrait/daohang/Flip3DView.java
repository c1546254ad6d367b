/*
 * Provides an ImageView that tilts its image around the vertical axis, back and forth without end.
 * setFlipParams must run before startFlipAnimation, because it creates the Camera, the Matrix and
 * a ValueAnimator. The animator's listener stores the value in progress and invalidates the view.
 * onDraw turns progress into a rotation about the view's centre. Detaching cancels a running
 * animator and sets a flag, so the next attach starts it again.
 */
package com.raltanor.headportrait.daohang;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class Flip3DView extends ImageView {
    private Camera camera;
    private float maxAngle;
    private ValueAnimator animator;
    float progress;
    private boolean resumeFlipOnAttach;
    public Flip3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_HARDWARE,null);



    }

    Matrix matrix;

    /** The turn runs from flat to maxAngle degrees over duration ms, and back, again and again. */
    public void setFlipParams(float maxAngle, int duration) {
        // The animator runs from 0 to 1 and reverses, so the angle swings between 0 and maxAngle.
        // Each one-way pass takes duration ms.
        this.maxAngle = maxAngle;
        camera = new Camera();
        matrix = new Matrix();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progress = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void startFlipAnimation() {
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator restarts only when the matching detach cancelled it while it was running.
        // The flag is cleared so later attaches do nothing.
        if (resumeFlipOnAttach && animator != null) {
            resumeFlipOnAttach = false;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The resume flag is set only for an animator that had started, so an animator that never
        // ran is not started by a later attach.
        if (animator != null && animator.isStarted()) {
            resumeFlipOnAttach = true;
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without an animator, at progress 0, or at zero size, this returns before super.onDraw,
        // so the image is not painted in those cases.
        if(animator==null){
            return;
        }
        if(progress==0){
            return;
        }
        int w=getWidth();
        int h=getHeight();
        if(w==0||h==0){
            return;
        }
        int[] posion=new int[2];
        getLocationOnScreen(posion);
        canvas.save();
        camera.save();
        // The angle grows with progress. For example, maxAngle 30 at progress 0.5 gives a 15
        // degree turn.
        camera.rotateY(progress*maxAngle);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the rotation and back after it makes the view
        // spin about its centre. A 200x100 view is shifted by (-100,-50), rotated, then shifted by
        // (100,50).
        matrix.preTranslate(-(w/2),-(h/2));
        matrix.postTranslate(w /2, h /2);
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
