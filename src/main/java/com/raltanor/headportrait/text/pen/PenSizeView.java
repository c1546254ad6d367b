/*
 * Previews the current pen as an S-shaped stroke across the view, using its width, color and
 * alpha. The paint is filled from GlobalPen when the view is built, so a pen must be set first.
 * Each setter updates both the paint and the global pen. The curve is built on the first draw
 * after layout and rebuilt when the width changes.
 */
package com.raltanor.headportrait.text.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.headportrait.community.util.DisplayUtil;

public class PenSizeView extends View
{

    private int penWidth;
    private int penColor;
    private int penAlpha;
    private Paint penPaint;
    private Path previewPath;
    private PointF startPoint;  // 预览路径的起点
    private PointF endPoint;    // 预览路径的终点

    public PenSizeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        penColor = GlobalPen.getCurrentPen().getColor();
        penWidth = GlobalPen.getCurrentPen().getWidth();
        penAlpha = GlobalPen.getCurrentPen().getAlpha();
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        penPaint.setColor(penColor);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(penWidth);
        penPaint.setAlpha(penAlpha);
    }

    /** 设置画笔宽度，同步路径并刷新视图 */
    public void setStrokeWidth(float width){
        penWidth = (int)width;
        GlobalPen.getCurrentPen().setWidth(penWidth);
        penPaint.setStrokeWidth(width);
        if(getWidth() != 0) buildPreviewPath();     // 确保宽度改变时预览路径同步调整
        invalidate();
    }

    /** 设置画笔透明度，同步画笔并刷新视图 */
    public void setStrokeAlpha(int percentage){
        // Maps 0 to 100 percent onto 0 to 255 with integer math: 50 gives 127 and 100 gives 255.
        penAlpha = (percentage*255)/100;
        GlobalPen.getCurrentPen().setAlpha(penAlpha);
        penPaint.setAlpha(penAlpha);
        invalidate();
    }

    /** 构建居中绘制的预览路径（左右预留 8dp 和画笔宽度的边距） */
    private void buildPreviewPath() {
        // Example: view 300x100 with 8dp = 24 px and stroke 20 gives pathWidth 256 and pathHeight
        // 80. The curve runs from (22, 50) through (150, 50) to (278, 50) with control points (86,
        // 10) and (214, 90), so the round caps stay inside the view.
        int w = getWidth();
        int h = getHeight();
        // 可用宽度为 view 宽度减去 8dp 和画笔宽度，可用高度为 view 高度减去画笔宽度
        int pathWidth = (int)((w - DisplayUtil.dip2px(getContext(),8)) - penPaint.getStrokeWidth());
        int pathHeight = (int) (h - penPaint.getStrokeWidth());
        previewPath = new Path();
        previewPath.moveTo(w/2f - pathWidth/2f, h/2f);
        previewPath.quadTo(
                           w/2f - pathWidth/4f, h/2f - pathHeight/2f,
                           w/2f, h/2f
                           );
        previewPath.quadTo(
                           pathWidth/4f + w/2f, pathHeight/2f + h/2f,
                           w/2f + pathWidth/2f, h/2f
                           );

        startPoint = new PointF(w/2f - pathWidth/2f, h/2f);
        endPoint = new PointF(w/2f + pathWidth/2f, h/2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the width is 0 and nothing is drawn. The path is built on the first draw
        // after layout.
        if(getWidth() == 0){
            super.onDraw(canvas);
            return;
        } else if (previewPath == null) {
            buildPreviewPath();
        }

        canvas.drawPath(previewPath, penPaint);
    }

    public void setPaintColor(int colour){
        penColor = colour;
        GlobalPen.getCurrentPen().setColor(penColor);
        penPaint.setColor(penColor);
    }
}
