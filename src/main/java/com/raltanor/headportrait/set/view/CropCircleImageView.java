/*
 * Shows a bitmap under a dimmed overlay with a round window, lets the user drag and pinch-zoom it
 * while keeping the window covered by the image, and crops what lies under the window. init stores
 * the bitmap and posts initMatrix, so the view size is known by the time the bitmap is fitted, the
 * centred circle is sized at three quarters of the width and the overlay path that onDraw fills is
 * built. onTouchEvent tries each move on testMatrix, checks it with isOutDrag or isOut, and only
 * then changes bitmapMatrix. The crop methods render bitmapMatrix into the circle's bounding
 * square through cropFirst. While needRestore is set the checks are skipped, and the task started
 * by gotoRestore later puts the saved restoreMatrix back.
 */
package com.raltanor.headportrait.set.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 实现头像裁剪功能的View类
 */
public class CropCircleImageView extends View {

    /**
     * The source image; it is null until init, and onDraw draws nothing while it is null.
     */
    private Bitmap bitmap;

    /**
     * 用于图片绘制的matrix矩阵
     */
    private Matrix bitmapMatrix = new Matrix();

    /**
     * Filters and antialiases the bitmap while bitmapMatrix scales it on screen.
     */
    private Paint bitmapPaint;
    /**
     * 画笔，用于在圆形框周围画一个圆边框
     */
    private Paint circlePaint;
    /**
     * 用于绘制圆形框之外的灰色区域
     */
    private Paint darkenOutsidePaint;

    /**
     * Rebuilt by initMatrix as the view's rectangle with the crop circle cut out, and filled with
     * darkenOutsidePaint.
     */
    private Path outsidePath = new Path();

    /**
     * 最初的初始缩放比例
     */
    private float initScale;
    /**
     * 缩小比例，正常来说不能小于这个缩小比例
     */
    private float initMinScale;

    /**
     * Upper zoom limit as a multiple of initScale, not an absolute scale; with initScale 0.75
     * zooming stops above 3.75.
     */
    private float MAX_SCALE = 5.0f;

    /*
     *圆圈参数
     */
    private float diameter = 0;
    /**
     * Centre of the crop circle in view coordinates; initMatrix puts it at the view centre, and
     * zoom steps scale around it.
     */
    private float circleCenterX = 0;
    private float circleCenterY = 0;

    /**
     * View size read by initMatrix, so it stays 0 until that posted call has run.
     */
    private float width = 0;
    private float height = 0;
    /**
     * Bitmap size in pixels, set by init; isOut and isOutDrag map the corners (0,0) to (bitmapW,
     * bitmapH) through a matrix.
     */
    private float bitmapW = 0;
    private float bitmapH = 0;

    /**
     * Last accepted touch position; drag deltas are measured from it, so a rejected move leaves it
     * unchanged and the next move carries the whole distance.
     */
    private PointF startPoint = new PointF();

    /**
     * Current touch position, pulled back to startPoint on any axis where the drag is blocked.
     */
    private PointF endPoint = new PointF();

    /**
     * MODE_DRAG starts on the first finger down and MODE_ZOOM on a second finger. Lifting either
     * finger returns to MODE_NONE.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private int currentMode = MODE_NONE;
    /**
     * Finger spacing at the last accepted zoom step; each move scales by the new spacing divided
     * by this value.
     */
    private float oldDist = 0;

    /**
     * 用于预先检测操作后的bitmapmatrix矩阵是否需要修正
     */
    private Matrix testMatrix = new Matrix();

    /**
     * 操作后的bitmapmatrix矩阵超出边界需要修正时，进行保存,在回弹时用于对bitmapmatrix矩阵进行修正
     */
    private Matrix restoreMatrix = new Matrix();

    /**
     * 操作后的bitmapmatrix矩阵超出边界需要修正时，当值为true时，不再进行修正检测
     */
    private Boolean needRestore = false;

    /**
     * Cancelled by cropCircleBm(int) before that method snaps to restoreMatrix.
     */
    private AsyncTask<Void, Void, Void> restoreTask;

    /**
     * Delay in milliseconds, passed to Thread.sleep in gotoRestore.
     */
    private static final long RESTORE_TIMEOUT = 200;

    /**
     * Every constructor only sets up the paints; the bitmap and the matrix arrive later through
     * init.
     */
    public CropCircleImageView(Context context) {
        super(context);
        initPaint();
    }

    public CropCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CropCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * 计算点到线的距离
     */
    private double computLineToPoint(float x1, float y1, float x2, float y2, float pointx, float pointy) {
        // Writes the line through (x1,y1) and (x2,y2) as A·x+B·y+C=0 with A and B divided by the
        // segment length, so the divisor below is 1 and the result is the plain perpendicular
        // distance. Example: the line (0,0)-(10,0) gives A=0, B=1 and C=0, so point (3,4) is 4
        // away. Coincident end points divide 0 by 0 and give NaN.
        double A = (y1 - y2) / Math.sqrt(Math.pow((y1 - y2), 2.0) + Math.pow((x1 - x2), 2.0));
        double B = (x2 - x1) / Math.sqrt(Math.pow((y1 - y2), 2.0) + Math.pow((x1 - x2), 2.0));
        double C = (x1 * y2 - x2 * y1) / Math.sqrt(Math.pow((y1 - y2), 2.0) + Math.pow((x1 - x2), 2.0));
        return Math.abs((A * pointx + B * pointy + C) / Math.sqrt(Math.pow(A, 2.0) + Math.pow(B, 2.0)));
    }

    /**
     * Result of isOut: the offsets that push the bitmap back so it covers the circle, or isScale
     * set to refuse the zoom step entirely.
     */
    class Bean {
        // x方向的修正偏移量
        float moveX = 0;
        // y方向的修正偏移量
        float moveY = 0;

        // 为true时不允许本次缩放
        boolean isScale = false;
    }

    /**
     * 检测缩放后相框是否超出Bitmap边界，返回修正信息
     *
     * @param matrix
     * @param isdragx 相框中心x
     * @param isdragy 相框中心y
     */
    private Bean isOut(Matrix matrix, float isdragx, float isdragy) {
        // Works on the matrix after the proposed zoom. It first refuses the step if the image
        // would be too small for the circle; otherwise it measures how far each mapped corner sits
        // inside one radius of the centre.
        Bean bean = new Bean();
        float btWidth = bitmapW;
        float btHeight = bitmapH;
        // 原始bitmap的四个顶点
        float originData[] = new float[]{0, 0, btWidth, 0, btWidth, btHeight, 0, btHeight};
        float cpWidth = circleCenterX;
        float cpHeight = circleCenterY;

        // 存放映射后的四个顶点坐标
        float mirrorData[] = new float[8];
        // 获得经过矩阵变换后的bitmap的四个顶点
        matrix.mapPoints(mirrorData, originData);

        //bitmap的边与移动点的距离
        double dis[] = {0, 0, 0, 0};
        //判断是否需要修正
        for (int i = 0; i < 4; i++) {
            // The corners run top-left, top-right, bottom-right, bottom-left, so dis[0..3] are the
            // distances from the circle centre to the top, right, bottom and left edges; the last
            // edge wraps back to corner 0 through % 8.
            dis[i] = computLineToPoint(mirrorData[2 * i], mirrorData[2 * i + 1], mirrorData[(2 * (i + 1)) % 8], mirrorData[(2 * (i + 1) + 1) % 8], cpWidth, cpHeight);
        }
        //2个边距离之和小于diameter时，即不修正
        if ((dis[0] + dis[2]) < diameter || (dis[1] + dis[3]) < diameter) {
            // dis[0]+dis[2] is the mapped image height around the centre and dis[1]+dis[3] its
            // width; if either is below the diameter the image cannot cover the circle, so the
            // caller drops this step.
            bean.isScale = true;
            return bean;
        }

        // Even indexes of mirrorData hold x values and odd ones hold y values. The left corners
        // (0, 6) and top corners (1, 3) push in the negative direction and the others push
        // positive; a later corner overwrites an earlier shift on the same axis.
        float moveX = 0;
        float moveY = 0;
        for (int i = 0; i < mirrorData.length; i++) {
            if (i % 2 == 0) {//width
                float val = Math.abs(mirrorData[i] - isdragx);
                if (val < diameter / 2.0f) {
                    float resultOffW = 0;
                    if (i == 0 || i == 6) {
                        // Shortfall between the radius and the corner's distance from the centre.
                        // Example: with centre x 500 and diameter 750, a left corner at x 200
                        // gives 375 - 300 = 75, so moveX is -75, and moving that edge by -75 puts
                        // it at 125, one radius left of the centre.
                        resultOffW = (diameter / 2.0f) - Math.abs(mirrorData[i] - isdragx);
                    } else {
                        resultOffW = (diameter / 2.0f) - Math.abs(mirrorData[i] - isdragx);
                    }
                    moveX = (i == 0 || i == 6) ? -resultOffW : resultOffW;
                }
            } else {//height
                float val = Math.abs(mirrorData[i] - isdragy);
                if (Math.abs(val) < diameter / 2.0f) {
                    float resultOffH = 0;
                    if (i == 1 || i == 3) {
                        resultOffH = (diameter / 2.0f) - Math.abs(mirrorData[i] - isdragy);
                    } else {
                        resultOffH = (diameter / 2.0f) - Math.abs(mirrorData[i] - isdragy);
                    }
                    moveY = (i == 1 || i == 3) ? -resultOffH : resultOffH;
                }
            }
        }
        bean.moveX = moveX;
        bean.moveY = moveY;
        return bean;
    }

    /**
     * 检测拖动后相框是否超出Bitmap边界，返回x、y方向是否允许移动
     *
     * @param matrix
     * @param disx    滑动的偏移量
     * @param disy    滑动的偏移量
     * @param isdragx 相框中心x
     * @param isdragy 相框中心y
     */
    private boolean[] isOutDrag(Matrix matrix, float disx, float disy, float isdragx, float isdragy) {
        // Works on the matrix after the proposed translate; element 0 of the result allows
        // horizontal movement and element 1 allows vertical movement.
        float btWidth = bitmapW;
        float btHeight = bitmapH;
        // 原始bitmap的四个顶点
        float originData[] = new float[]{0, 0, btWidth, 0, btWidth, btHeight, 0, btHeight};
        // 存放映射后的四个顶点坐标
        float mirrorData[] = new float[8];
        float cpWidth = circleCenterX;
        float cpHeight = circleCenterY;

        // 获得经过矩阵变换后的bitmap的四个顶点
        matrix.mapPoints(mirrorData, originData);

        //bitmap的边与移动点的距离
        double dis[] = {0, 0, 0, 0};
        // Both axes start as allowed, and the checks below can only switch them off.
        boolean isOut[] = {true, true};
        // 判断是否需要修正
        for (int i = 0; i < 4; i++) {
            dis[i] = computLineToPoint(mirrorData[2 * i], mirrorData[2 * i + 1], mirrorData[(2 * (i + 1)) % 8], mirrorData[(2 * (i + 1) + 1) % 8], cpWidth, cpHeight);
            if (Math.abs(dis[i]) < diameter / 2.0f) {
                if (i == 0 || i == 2) {//相框的边接近时禁止上下移动
                    isOut[1] = false;
                }
                if (i == 1 || i == 3) {//相框的边接近时禁止左右移动
                    isOut[0] = false;
                }
            }
        }

        // If any edge has crossed past the centre (left edge to its right, right edge to its left,
        // top edge below it, bottom edge above it), both axes are blocked and onTouchEvent drops
        // the whole move.
        for (int i = 0; i < mirrorData.length; i++) {
            if (i == 0 || i == 6) {
                if (mirrorData[i] > isdragx) {
                    isOut[0] = false;
                    isOut[1] = false;
                }
            }
            if (i == 2 || i == 4) {
                if (mirrorData[i] < isdragx) {
                    isOut[0] = false;
                    isOut[1] = false;
                }
            }
            if (i == 1 || i == 3) {
                if (mirrorData[i] > isdragy) {
                    isOut[0] = false;
                    isOut[1] = false;
                }
            }
            if (i == 5 || i == 7) {
                if (mirrorData[i] < isdragy) {
                    isOut[0] = false;
                    isOut[1] = false;
                }
            }
        }

        return isOut;
    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.BLUE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setStyle(Paint.Style.STROKE);
        darkenOutsidePaint = new Paint();
        // Dark grey at about 70% opacity (180 of 255), so the image stays visible but dimmed
        // outside the circle.
        darkenOutsidePaint.setARGB(180, 50, 50, 50);
        darkenOutsidePaint.setStyle(Paint.Style.FILL);
        darkenOutsidePaint.setAntiAlias(true);
    }

    public void init(Bitmap bitmap) {
        // The bitmap must not be null. The matrix is built in a posted runnable so that getWidth
        // and getHeight return laid-out values; until it runs, onDraw uses an identity matrix and
        // an empty overlay path.
        this.bitmap = bitmap;
        bitmapW = bitmap.getWidth();
        bitmapH = this.bitmap.getHeight();
        post(new Runnable() {
            @Override
            public void run() {
                initMatrix();
                invalidate();
            }
        });
    }

    private void initMatrix() {
        width = this.getWidth();
        height = this.getHeight();
        diameter = getDiameter();
        bitmapMatrix.reset();
        // Centres the bitmap on the origin, scales it there and then moves it to the view centre,
        // so scaling never pulls the image off centre.
        bitmapMatrix.postTranslate(-bitmapW / 2, -bitmapH / 2);
        // initScale fills the view width or the circle's height, whichever needs more.
        // initMinScale fits the whole bitmap inside the circle's square. Example: a 1000x1500 view
        // with a 2000x1000 bitmap gives diameter 750, initScale max(0.5, 0.75) = 0.75 and
        // initMinScale min(0.375, 0.75) = 0.375.
        initScale = Math.max(width * 1.0f / bitmapW, diameter / bitmapH);
        initMinScale = Math.min(diameter / bitmapW, diameter / bitmapH);
        bitmapMatrix.postScale(initScale, initScale);
        bitmapMatrix.postTranslate(width / 2, height / 2);

        circleCenterX = width / 2;
        circleCenterY = height / 2;

        // The border runs right and down from the top-left corner, breaks at the circle's
        // rightmost point to add the circle, and then closes round the bottom. The circle is wound
        // counter-clockwise, against the border, so the default winding fill leaves the disc
        // undimmed.
        outsidePath.reset();
        outsidePath.moveTo(0, 0);
        outsidePath.lineTo(width, 0);
        outsidePath.lineTo(width, circleCenterY);

        outsidePath.lineTo(circleCenterX + diameter / 2, circleCenterY);
        outsidePath.addCircle(circleCenterX, circleCenterY, (diameter / 2), Path.Direction.CCW);

        outsidePath.lineTo(width, circleCenterY);
        {
            outsidePath.lineTo(width, height);
            outsidePath.lineTo(0, height);
            outsidePath.lineTo(0, 0);
        }

        // Clears the flag so that the next gestures are checked against the new geometry.
        needRestore = false;
    }

    @Deprecated
    public Bitmap cropCircleBm() {
        // Draws an opaque circle and then the image with SRC_IN, so only pixels inside the circle
        // survive. The two translates move the circle's top-left corner (centre minus radius) to
        // the output origin, and the result is diameter pixels wide.
        Bitmap circleBt = Bitmap.createBitmap((int) diameter, (int) diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBt);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
        canvas.translate(-circleCenterX, -circleCenterY);
        canvas.translate(diameter / 2, diameter / 2);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, bitmapMatrix, paint);
        return circleBt;
    }

    private Bitmap cropFirst() {
        Bitmap circleBt = null;

        try {

            // A zero diameter means initMatrix has not run. It is recomputed from width, which is
            // also still 0 at that point, so createBitmap throws and the catch returns null.
            if (diameter <= 0) {
                diameter = getDiameter();
            }

            // The square matches the circle's bounding box, and the canvas shift of radius minus
            // centre puts that box at the origin. Drawing with the on-screen bitmapMatrix
            // therefore copies exactly what lies under the circle, corners included.
            circleBt = Bitmap.createBitmap((int) diameter, (int) diameter, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circleBt);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.translate(-circleCenterX, -circleCenterY);
            canvas.translate(diameter / 2, diameter / 2);
            canvas.drawBitmap(bitmap, bitmapMatrix, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return circleBt;
    }

    public Bitmap cropCircleBm(int cropSize) {
        // A pending snap-back is applied at once and its task is cancelled, so the crop uses the
        // position the image would settle at rather than an unchecked one.
        if (needRestore) {
            if (restoreTask != null && !restoreTask.isCancelled()) {
                restoreTask.cancel(true);
            }
            bitmapMatrix.set(restoreMatrix);
            invalidate();
            needRestore = false;
        }
        Bitmap circleBt = cropFirst();
        if (circleBt == null) {
            return null;
        }
        // Mask step: an opaque circle of size cropSize is drawn first, and the square drawn over
        // it with SRC_IN keeps only the pixels inside that circle, which leaves the corners
        // transparent.
        Bitmap outBt = Bitmap.createBitmap(cropSize, cropSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBt);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        canvas.drawCircle(cropSize / 2.0f, cropSize / 2.0f, cropSize / 2.0f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix m = new Matrix();
        // Fits the square to cropSize; for example, a 750-pixel square and a cropSize of 150 give
        // a scale of 0.2.
        float scale = cropSize * 1.0f / circleBt.getWidth();
        m.postScale(scale, scale);
        canvas.drawBitmap(circleBt, m, paint);
        // The intermediate square has been drawn and is not needed again, so it is recycled and
        // only outBt goes to the caller.
        circleBt.recycle();
        return outBt;
    }

    public Bitmap cropRectBm(int cropSize) {
        Bitmap outBt = null;
        try {
            Bitmap circleBt = cropFirst();
            // A null square from cropFirst throws here and is caught, so the method returns null.
            outBt = Bitmap.createScaledBitmap(circleBt, cropSize, cropSize, true);
            // createScaledBitmap returns the source itself when the size already matches, so the
            // square is recycled only when a new bitmap was made.
            if (circleBt.getWidth() != cropSize) {
                circleBt.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return outBt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Drawn in this order: a black backing, then the image through bitmapMatrix, then the
            // dimming path on top, so the circle shows the image and everything around it is
            // darkened.
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
            canvas.drawPath(outsidePath, darkenOutsidePaint);
        }
        super.onDraw(canvas);
    }

    /**
     * 计算两点之间的距离
     */
    private float spacing(MotionEvent event) {
        // With fewer than two pointers both deltas stay 0, so the distance is 0.
        float x = 0;
        float y = 0;
        if (event.getPointerCount() >= 2) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两点旋转的夹角
     */
    private float rotation(MotionEvent event) {
        // Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180; 0 with fewer
        // than two pointers.
        float rotation = 0;
        if (event.getPointerCount() >= 2) {
            double deltaX = (event.getX(0) - event.getX(1));
            double deltaY = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(deltaY, deltaX);
            rotation = (float) Math.toDegrees(radians);
        }
        return rotation;
    }

    private float getCurrentScale(Matrix m) {
        float[] value = new float[9];
        m.getValues(value);
        // bitmapMatrix only ever receives translates and uniform scales, so MSCALE_X equals the
        // current zoom factor.
        return value[Matrix.MSCALE_X];
    }

    /**
     * 拖动与缩放事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // ACTION_MASK strips the pointer index, so a second finger going down or up arrives as
            // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {
                    if (currentMode == MODE_DRAG) {
                        float dx = 0;
                        float dy = 0;
                        endPoint.set(event.getX(), event.getY());
                        dx = endPoint.x - startPoint.x;
                        dy = endPoint.y - startPoint.y;

                        boolean isOutDrag[] = {true, true};

                        // While a snap-back is pending the check is skipped and the move is
                        // applied freely, because restoreMatrix will replace the result.
                        if (!needRestore) {
                            testMatrix.set(bitmapMatrix);
                            testMatrix.postTranslate(dx, dy);

                            isOutDrag = isOutDrag(testMatrix, dx, dy, circleCenterX, circleCenterY);

                            // If both axes are blocked, the move is dropped without touching
                            // startPoint. If one axis is blocked, that axis is zeroed and the
                            // other still moves.
                            if (isOutDrag[0] || isOutDrag[1]) {
                                if (!isOutDrag[0]) {
                                    endPoint.x = startPoint.x;
                                    dx = 0;
                                } else {
                                    if (!isOutDrag[1]) {
                                        endPoint.y = startPoint.y;
                                        dy = 0;
                                    }
                                }
                            } else {
                                return true;
                            }
                        }

                        bitmapMatrix.postTranslate(dx, dy);
                        // On a blocked axis endPoint was pulled back, so the reference stays put
                        // there and the next delta on that axis includes the distance that was
                        // blocked.
                        startPoint.set(endPoint);


                        invalidate();
                    } else if (currentMode == MODE_ZOOM) {
                        //进入矫正过程
                        float mz = 1;

                        float resultOffX = 0;
                        float resultOffY = 0;

                        // Ratio of the new spacing to the last accepted one; fingers going from
                        // 200 to 220 pixels apart give mz 1.1.
                        mz = spacing(event) / oldDist;

                        if (!needRestore) {
                            testMatrix.set(bitmapMatrix);
                            // Scaled about the circle centre. Example limits: with initScale 0.75
                            // and initMinScale 0.375, any step giving a scale above 3.75, or at or
                            // below 0.375, is refused.
                            testMatrix.postScale(mz, mz, circleCenterX, circleCenterY);
                            //缩放超出范围时禁止
                            if (getCurrentScale(testMatrix) > (initScale * MAX_SCALE) || getCurrentScale(testMatrix) <= initMinScale) {
                                return true;
                            }

                            Bean bean = isOut(testMatrix, circleCenterX, circleCenterY);

                            if (bean.isScale) {
                                return true;
                            }
                            resultOffX = bean.moveX;
                            resultOffY = bean.moveY;

                        }


                        // The correction from isOut is added before the scale about the centre.
                        // oldDist is updated only on this path, so after a rejected step the next
                        // one is still measured from the last accepted spacing.
                        bitmapMatrix.postTranslate(resultOffX, resultOffY);
                        bitmapMatrix.postScale(mz, mz, circleCenterX, circleCenterY);
                        oldDist = spacing(event);
                        invalidate();
                        return true;
                    }
                }
                break;
                case MotionEvent.ACTION_DOWN: {
                    // Every gesture starts as a drag from this point.
                    startPoint.set(event.getX(), event.getY());
                    currentMode = MODE_DRAG;
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    currentMode = MODE_NONE;

                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    currentMode = MODE_ZOOM;
                    oldDist = spacing(event);
                }
                break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // When one of two fingers lifts, the mode drops to none, so the remaining
                    // finger does not drag until a new gesture starts.
                    currentMode = MODE_NONE;
                }
                break;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception inside the handler falls back to the default View handling for this
            // event.
            return super.onTouchEvent(event);
        }
    }

    private float getMinumValue(float value1, float value2) {
        return (value1 < value2) ? value1 : value2;
    }

    private float getDiameter() {
        // The crop circle is three quarters of the view width; a 1000-pixel view gives 750.
        return width * 0.75f;
    }

    @SuppressLint("NewApi")
    private void gotoRestore() {
        // Saves a snapshot of the current matrix and suspends the checks. After RESTORE_TIMEOUT on
        // a pool thread, onPostExecute runs on the main thread, puts the snapshot back, redraws
        // and re-enables the checks, so moves made in between are undone.
        needRestore = true;
        restoreMatrix.set(bitmapMatrix);
        // The thread-pool executor lets the sleep run beside other AsyncTasks instead of waiting
        // in the serial queue.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(RESTORE_TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                getBitmapMatrix(CropCircleImageView.this).set(getRestoreMatrix(CropCircleImageView.this));
                invalidate();
                setNeedRestore(CropCircleImageView.this, false);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Static accessors for the given instance, used by the anonymous task above; they return the
     * live matrix objects, so calling set() on them changes the view's state.
     */
    static Matrix getBitmapMatrix(CropCircleImageView w) {
        return w.bitmapMatrix;
    }

    static Matrix getRestoreMatrix(CropCircleImageView w) {
        return w.restoreMatrix;
    }

    static void setNeedRestore(CropCircleImageView w, Boolean bv) {
        w.needRestore = bv;
    }

    /**
     * Rebuilds the geometry without calling invalidate, so the caller has to request a redraw.
     */
    static void runInitMatrix(CropCircleImageView w) {
        w.initMatrix();
    }

}
