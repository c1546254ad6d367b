/*
 * Shows a rounded bar painted with a multi-stop gradient and turns a touch position into a color
 * built from the same stops. Each down or move event turns x into a fraction of the width. An
 * AsyncTask clamps that fraction and interpolates on a pool thread. Back on the UI thread it
 * passes the fraction and color to onGradientChanged, then the color to onColorSelected. The busy
 * flag allows at most one such task to be pending.
 */
package com.raltanor.headportrait.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorGradientView extends View {
    /**
     * The stops are evenly spaced both in the drawn gradient (null positions) and in
     * interpolateColor, so both split the range into the same segments.
     */
    private static final int[] gradientColors = new int[]{Color.parseColor("#fe0004"),
            Color.parseColor("#fff100"), Color.parseColor("#00af39"),
            Color.parseColor("#00bcf2"), Color.parseColor("#310093"),
            Color.parseColor("#3e2622")};
    private Paint paint;
    private BarClickListener listener;
    private boolean busy;
    private AsyncTask<Float, Void, Integer> task;

    public ColorGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        setClickable(true);
        busy = false;
    }

    public void setOnClickBarListener(BarClickListener listener) {
        this.listener = listener;
    }

    public ColorGradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // The gradient axis runs from the top-left corner to the bottom-right corner, and CLAMP
        // repeats the end colors beyond those points.
        LinearGradient gradient = new LinearGradient(0, 0, width, height, gradientColors, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.drawRoundRect(new RectF(0, 0, width, height), 12, 12, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // busy is set before the task starts and cleared once the result is delivered. Touches in
        // between go to default handling and start no new task.
        if (busy) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // Dragging past an edge gives a value below 0 or above 1; computeColor clamps it,
                // so x = -15 on a 300px bar gives -0.05 and is picked as 0.
                float percent = event.getX() / getWidth();
                task =
                        new AsyncTask<Float, Void, Integer>() {
                            // Holds the clamped fraction set on the pool thread, so
                            // onColorComputed can pass the same value to the listener.
                            public Float progress;

                            @Override
                            protected Integer doInBackground(Float... alpha) {
                                return computeColor(alpha);
                            }

                            @Override
                            protected void onPostExecute(Integer color) {
                                onColorComputed(color);
                            }

                            protected Integer computeColor(Float... alpha) {
                                progress = alpha[0];
                                progress = Math.max(progress, 0);
                                progress = Math.min(progress, 1f);
                                int color = interpolateColor(progress);
                                return color;
                            }

                            protected void onColorComputed(Integer result) {
                                listener.onGradientChanged(progress, result);
                                listener.onColorSelected(result);
                                busy = false;
                            }
                        };
                busy = true;
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        percent);
                // Returning true keeps the gesture's later move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Linear interpolation between the two stops around progress. With 6 stops lastIndex is 5:
     * progress 0.5 gives p = 2.5 and i = 2, and the local fraction (0.5 - 2/5) * 5 = 0.5 lands
     * halfway from stop 2 to stop 3.
     */
    private static int interpolateColor(float progress) {
        int lastIndex = gradientColors.length - 1;
        float p = lastIndex * progress;
        int i = (int) p;
        // Only progress 1 reaches the last index. Stepping back to the segment 4..5 keeps i + 1 in
        // range, and the local fraction then comes out as 1, giving exactly the last stop.
        if (i == lastIndex) {
            i--;
        }

        int c0 = gradientColors[i];
        int c1 = gradientColors[i + 1];
        p = (progress - i / (float) lastIndex) * lastIndex;

        int a0 = Color.alpha(c0);
        int r0 = Color.red(c0);
        int g0 = Color.green(c0);
        int b0 = Color.blue(c0);

        int a1 = Color.alpha(c1);
        int r1 = Color.red(c1);
        int g1 = Color.green(c1);
        int b1 = Color.blue(c1);

        // 透明度沿用起始颜色
        r0 = (int) (r0 + p * (r1 - r0));
        // Each channel is truncated by the int cast, so the midpoint of 0 and 255 gives 127.
        g0 = (int) (g0 + p * (g1 - g0));
        b0 = (int) (b0 + p * (b1 - b0));

        return Color.argb(a0, r0, g0, b0);
    }

}
