/*
 * Places, draws and handles touch for one text sticker: a content bitmap, plus text laid out
 * inside it for word content, transformed by a TextBubbleCore that owns position, scale, rotation
 * and the handle points. The constructor configures the bubble from the DrawTextinfo and the
 * sticker type. setContent then sizes the content box and the handle points from the bitmap. On
 * each frame drawContent reads the bubble matrix and draws the bitmap; for IMAGE_WITH_WORD it
 * first rebuilds the text paint when the text info's underline flag is set, then draws horizontal
 * or vertical text, and finally draws the handle bitmaps in screen space. onTouchEvent forwards
 * gestures to the bubble and turns releases into edit, click, menu and mirror actions.
 */
package com.raltanor.headportrait.text.tail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.text.DrawContentBean;
import com.raltanor.headportrait.text.adapter.FontViewPagerAdapter;
import com.raltanor.headportrait.text.bean.DrawTextinfo;
import com.raltanor.headportrait.text.bean.FontBean;
import com.raltanor.headportrait.text.bean.TextAlign;
import com.raltanor.utils.bases.ScreenConstants;

/**
 * 文字贴画控制类
 */
public class DrawViewTest {

    /**
     * 画笔
     */
    protected Paint paint = new Paint();
    /**
     * 镜像变换的matrix
     */
    protected Matrix mirrorMatrix;
    /**
     * 字体类
     */
    public FontBean font;
    /**
     * 文字
     */
    public DrawTextinfo textInfo;
    /**
     * Created lazily by the first updateTextStyle or rebuildWordBitmap call. Its text size stays
     * at whatever fitTextSize last settled on, and drawHorizontalText and drawVerticalText draw
     * with it.
     */
    private TextPaint textPaint = null;
    private RectF bounds = new RectF();
    /**
     * Adds anti-aliasing and bitmap filtering to the canvas before word content is drawn.
     */
    private PaintFlagsDrawFilter drawFilter = null;
    /**
     * 锚点
     */
    protected float anchorX, anchorY;
    /**
     * Refilled from the bubble on each draw. It maps bubble-local coordinates, with the content
     * centred on the origin, to canvas coordinates, and is reused to place the handle bitmaps.
     */
    protected Matrix transformMatrix;

    /**
     * 枢轴点
     */
    protected PointF pivotPoint;

    /**
     * 内容的位图
     */
    private Bitmap contentBitmap;
    /**
     * 文字的位图
     */
    private Bitmap customWordBitmap;

    /**
     * Set by updateTextStyle to ceil(descent - ascent) at the fitted text size. It is the step
     * between lines in horizontal text and between columns in vertical text.
     */
    private float lineHeight = 0;
    /**
     * Scratch pair reused to map each handle point through transformMatrix, so handle drawing
     * allocates nothing.
     */
    protected float[] pointBuffer = new float[2];
    /**
     * 图片绘图详细的bean
     */
    public DrawContentBean contentBean;

    /**
     * Copied from the content bitmap in setContent; the bitmap is drawn centred, at
     * (-contentWidth/2, -contentHeight/2).
     */
    protected int contentWidth, contentHeight;

    /**
     * When true, updateTextStyle takes the color entry stored under key -100; otherwise it takes
     * the entry currently selected in DrawControl.
     */
    public boolean useDefaultColor = true;

    private float referenceWidth = 320;

    /**
     * Pixel sizes set by loadDimens before the bubble is configured. strokePadding widens STICKER
     * content boxes, and handleOffset and the two lengths feed the bubble's control points.
     */
    protected int strokePadding = 0;
    protected int handleOffset = 0;
    protected int minLength = 0;
    protected int maxLength = 0;
    private RectF cachedRectA = new RectF();

    private RectF cachedRectB = new RectF();


    /**
     * Paints and dash pattern reused by drawSelection on every frame; the dash is 20 px on and 10
     * px off, with phase 1.
     */
    Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    PathEffect dashEffect = new DashPathEffect(new float[]{20, 10}, 1);
    RectF selectionRect = new RectF();

    public StickerMaterialBean sticker;

    protected Bitmap firstHandleBitmap, secondHandleBitmap, thirdHandleBitmap;

    public TextBubbleCore bubble;
    /**
     * Result of the hit test on ACTION_DOWN; move and release events act only while it is true.
     */
    boolean touchOnBubble = false;
    private float touchDownX, touchDownY;
    /**
     * Becomes true once the pointer has gone more than 10 px on either axis from the down point,
     * which separates a tap from a drag on release.
     */
    private boolean hasMoved;
    /**
     * Reset before each IMAGE_WITH_WORD draw and used to draw the custom word bitmap.
     */
    private Paint bitmapPaint;
    /**
     * Vertical guide line that drawVerticalText uses to draw non-CJK glyphs rotated.
     */
    private Path textPath;
    public DrawControl.TextBackOnClickListener clickListener = null;

    /**
     * 是否镜像
     */
    public boolean mirrored = false;

    /**
     * Steps run in a fixed order: loadDimens must run before setControlPoints reads minLength,
     * maxLength and handleOffset. The handles start at the corners of the scaled text box, widened
     * by 1.2 horizontally and 1.5 vertically, with a hit radius of 50; setContent later replaces
     * them using the real bitmap size.
     */
    public DrawViewTest(Context context, DrawTextinfo textInfo, StickerMaterialBean sticker, DrawControl.TextBackOnClickListener clickListener, RectF borders) {
        this.mirrorMatrix = new Matrix();
        this.transformMatrix = new Matrix();
        this.pivotPoint = new PointF();
        this.contentBean = new DrawContentBean();
        this.textPath = new Path();
        this.hasMoved = false;
        this.sticker = sticker;
        bubble = new TextBubbleCore();
        bitmapPaint = new Paint();
        loadDimens(context);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.textInfo = textInfo;
        bubble.setScaleHandle(new PointF(this.textInfo.getScaleWidth() * 0.5f * 1.2f,
                this.textInfo.getScaleHeight() * 0.5f * 1.5f), 50);
        bubble.setRotateHandle(new PointF(this.textInfo.getScaleWidth() * -0.5f * 1.2f,
                this.textInfo.getScaleHeight() * -0.5f * 1.5f), 50);
        bubble.setFlipHandle(new PointF(this.textInfo.getScaleWidth() * 0.5f * 1.2f,
                this.textInfo.getScaleHeight() * -0.5f * 1.5f), 50);
        bubble.setDragRadius(40);
        // For the "fill" label the control points get zero tensions. Other labels get a doubled
        // offset and tensions of 0.75 and 0.1, the same pairs that applyTextStyle sets.
        if (this.textInfo.getLabel().equals("fill")) {
            bubble.setControlPoints(new PointF[]{new PointF(0, 0), new PointF(0, minLength), new PointF(0, maxLength)}, 1.0F, handleOffset, 0F, 0F);
        } else {
            int controlPointY = handleOffset;
            controlPointY = this.textInfo.getSubtitle().equals("drawOval") ? handleOffset * 2 : handleOffset * 2;
            bubble.setControlPoints(new PointF[]{new PointF(0, 0), new PointF(0, minLength), new PointF(0, maxLength)}, 1.0F, controlPointY, 0.75f, 0.1f);
        }
        // Example: a 1080 px wide screen gives 1080/720 = 1.5, halved to 0.75 for WORD_STICKER and
        // STICKER, so the allowed scale range becomes 0.375 to 1.5. GIF_GROUP replaces this with
        // the usable screen height divided by PositionConstanst.pageHeight.
        float scale = ScreenConstants.getScreenWidth() / 720f;
        if (sticker.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER || sticker.stickerType == StickerMaterialBean.StickerTypes.STICKER) {
            scale = scale * 0.5f;
        }
        //如果是gif群聊单位则将距离算在屏幕的比例上
        if (sticker.stickerType == StickerMaterialBean.StickerTypes.GIF_GROUP) {
            scale = (ScreenConstants.getScreenHeight() - ScreenConstants.getScreenStatusBarHeight()) / PositionConstanst.pageHeight * 1.0f;
        }
        bubble.setScaleAndUpdate(scale);
        bubble.setMinScale(0.5f * scale);
        bubble.setMaxScale(2 * scale);
        bubble.setCosSin(1, 0);
        // The translation is the centre of the text box; for example, posX 100 with scaleWidth 200
        // gives x = 200.
        bubble.setTranslation(this.textInfo.getPosX() + this.textInfo.getScaleWidth() * 0.5f, this.textInfo.getPosY() + this.textInfo.getScaleHeight() * 0.5f);
        this.clickListener = clickListener;
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Setting this flag makes the first updateTextStyle call rebuild the text paint; the flag
        // is cleared after each rebuild.
        textInfo.setUnderline(true);
        if (this.textInfo.getSubtitle().equals("drawOval")) {
            bubble.startTailDrag(70, 120);
        } else {
            bubble.startTailDrag(70, 120);
        }
        bubble.setBounds(borders);
    }

    /**
     * 设置内容，不是文字的那些
     *
     * @param bitmap
     * @param bodyType
     */
    public void setContent(Bitmap bitmap, StickerMaterialBean.StickerTypes bodyType) {
        // Call this after the handle bitmaps are set: the handle offset comes from
        // firstHandleBitmap's width and is 0 while that bitmap is null.
        this.contentBitmap = bitmap;
        this.contentWidth = contentBitmap.getWidth();
        this.contentHeight = contentBitmap.getHeight();

        RectF contentBounds = new RectF(-contentWidth * 0.5f, -contentHeight * 0.5f, contentWidth * 0.5f, contentHeight * 0.5f);

        switch (bodyType) {
            case STICKER:
                contentBounds.set(contentBounds.left - strokePadding, contentBounds.top - strokePadding, contentBounds.right + strokePadding, contentBounds.bottom + strokePadding);
                break;
            default:
                break;
        }
        // Handles go on the corners of the box expanded by half a handle width, and the box is
        // then shrunk back before it is stored. Example: a 200x100 STICKER bitmap with padding 20
        // gives (-120,-70,120,70); with a 60 px handle, the scale handle lands at (150,100),
        // rotate at (-150,-100) and flip at (150,-100).
        int offset = firstHandleBitmap != null ? firstHandleBitmap.getWidth() / 2 : 0;
        contentBounds.set(contentBounds.left - offset, contentBounds.top - offset, contentBounds.right + offset, contentBounds.bottom + offset);
        bubble.setScaleHandle(new PointF(contentBounds.right, contentBounds.bottom), 50);
        bubble.setRotateHandle(new PointF(contentBounds.left, contentBounds.top), 50);
        bubble.setFlipHandle(new PointF(contentBounds.right, contentBounds.top), 50);
        contentBounds.set(contentBounds.left + offset, contentBounds.top + offset, contentBounds.right - offset, contentBounds.bottom - offset);
        bubble.setContentBounds(contentBounds);
    }


    /**
     * 设置文字颜色为默认配置的颜色
     */
    public void setDefaultTextColor() {
        // Opaque dark grey default; like any setTextColor call, it marks the style for rebuild.
        setTextColor(Color.parseColor("#212121"));
    }


    /**
     * Used only for CUSTOM_WORD content. It is drawn unscaled, centred on the bubble's point 1,
     * while the sticker is selected; a null or recycled bitmap is skipped.
     */
    public DrawViewTest setCustomWordBitmap(Bitmap wordBitmap) {
        this.customWordBitmap = wordBitmap;
        return this;
    }

    /**
     * 设置右下角手柄的Bitmap
     *
     * @param bitmapScale -- 右下角手柄的Bitmap
     */
    public DrawViewTest setFirstHandleBitmap(Bitmap bitmapScale) {
        // Drawn centred on the bubble's scale handle. Its half width is also the offset that
        // setContent and updateTextStyle use, so set it before those run.
        this.firstHandleBitmap = bitmapScale;
        return this;
    }

    /**
     * 设置左上角手柄的Bitmap
     *
     * @param bitmapRotate -- 左上角手柄的Bitmap
     */
    public DrawViewTest setSecondHandleBitmap(Bitmap bitmapRotate) {
        // Drawn centred on the bubble's rotate handle point.
        this.secondHandleBitmap = bitmapRotate;
        return this;
    }

    /**
     * 设置右上角手柄的Bitmap
     *
     * @param bitmapDrag -- 右上角手柄的Bitmap
     */
    public DrawViewTest setThirdHandleBitmap(Bitmap bitmapDrag) {
        // Drawn centred on the flip handle point, except for CUSTOM_WORD content and for a
        // WORD_STICKER whose resID is "0".
        this.thirdHandleBitmap = bitmapDrag;
        return this;
    }

    /**
     * Reads the four sizes from dimension resources, then assigns fixed values, so the fields end
     * up at 20, 40, 200 and 400 px whatever the screen density.
     */
    private void loadDimens(Context context) {
        strokePadding = context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);
        handleOffset = context.getResources().getDimensionPixelSize(R.dimen.dimen_20_dip);
        minLength = context.getResources().getDimensionPixelSize(R.dimen.dimen_100_dip);
        maxLength = context.getResources().getDimensionPixelSize(R.dimen.dimen_200_dip);
        strokePadding = 20;
        handleOffset = 40;
        minLength = 200;
        maxLength = 400;
    }

    /**
     * 画出来文字范围的边界
     *
     * @param canvas
     */
    protected void drawSelection(Canvas canvas) {
        // Drawn only while the sticker is selected (isAllCaps true) and the activity is not
        // fullscreen. The canvas is already transformed, so the rect is in bubble-local units and
        // grows with the bubble.
        if (CreateActivity.isFullscreen) return;
        if (!this.textInfo.isAllCaps()) return;
        bubble.getContentBounds(selectionRect);
        // For resID "0" the box grows by 26 px on each side and gets a translucent white fill
        // under the dashed border.
        if (sticker.resID.equals("0")) {
            selectionRect.top -= 26;
            selectionRect.left -= 26;
            selectionRect.bottom += 26;
            selectionRect.right += 26;
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#157dfb"));
        borderPaint.setShadowLayer(3, 1, 1, Color.parseColor("#000000"));
        borderPaint.setStrokeWidth(3);
        borderPaint.setPathEffect(dashEffect);
        if (sticker.resID.equals("0")) {
            maskPaint.setColor(Color.parseColor("#91ffffff"));
            canvas.drawRect(selectionRect, maskPaint);
        }
        canvas.drawRect(selectionRect, borderPaint);
    }

    /**
     * 画出来内容根据它的类型
     *
     * @param canvas
     * @param timeDelta
     */
    protected void drawContent(Canvas canvas, long timeDelta) {
        // IMAGE content returns after drawing the bitmap and its three handles. IMAGE_WITH_WORD
        // draws the bitmap and then falls through to the text and handle code shared with the
        // other types.
        DrawContentBean.DRAW_TYPES type = contentBean.getDrawType();
        if (type == DrawContentBean.DRAW_TYPES.IMAGE) {
            // Handles are drawn after restore, at the mapped handle points, so the handle bitmaps
            // keep their size and stay upright while the content scales and rotates.
            bubble.getMatrix(transformMatrix);
            canvas.save();
            canvas.concat(transformMatrix);
            // Mirroring is an extra horizontal flip about the bubble centre, applied after the
            // bubble matrix.
            if (mirrored) {
                mirrorMatrix.reset();
                mirrorMatrix.postScale(-1.0F, 1.0F);
                canvas.concat(mirrorMatrix);
            }
            drawSelection(canvas);
            canvas.drawBitmap(contentBitmap, -0.5F * this.contentWidth, -0.5F * this.contentHeight, CreateActivity.instance.paint);
            canvas.restore();
            if (this.textInfo.isAllCaps() && !CreateActivity.isFullscreen) {
                this.pointBuffer[0] = bubble.getScaleHandle().x;
                this.pointBuffer[1] = bubble.getScaleHandle().y;
                transformMatrix.mapPoints(pointBuffer);
                canvas.drawBitmap(firstHandleBitmap, pointBuffer[0] - firstHandleBitmap.getWidth() * 0.5f,
                        pointBuffer[1] - firstHandleBitmap.getHeight() * 0.5f, this.paint);
                this.pointBuffer[0] = bubble.getRotateHandle().x;
                this.pointBuffer[1] = bubble.getRotateHandle().y;
                transformMatrix.mapPoints(pointBuffer);
                canvas.drawBitmap(secondHandleBitmap, pointBuffer[0] - secondHandleBitmap.getWidth() * 0.5f,
                        pointBuffer[1] - secondHandleBitmap.getHeight() * 0.5f, this.paint);
                this.pointBuffer[0] = bubble.getFlipHandle().x;
                this.pointBuffer[1] = bubble.getFlipHandle().y;
                transformMatrix.mapPoints(pointBuffer);
                canvas.drawBitmap(thirdHandleBitmap, pointBuffer[0] - thirdHandleBitmap.getWidth() * 0.5f,
                        pointBuffer[1] - thirdHandleBitmap.getHeight() * 0.5f, this.paint);
            }
            return;
        } else if (type == DrawContentBean.DRAW_TYPES.IMAGE_WITH_WORD) {
            // The paint and fitted size are rebuilt only while the style flag is set; on other
            // frames only the colors are refreshed.
            updateTextStyle(transformMatrix);
            bitmapPaint.reset();
            bubble.getMatrix(transformMatrix);
            canvas.setDrawFilter(drawFilter);
            canvas.save();
            canvas.concat(transformMatrix);
            drawSelection(canvas);
            if (mirrored) {
                mirrorMatrix.reset();
                mirrorMatrix.postScale(-1.0F, 1.0F);
                canvas.concat(mirrorMatrix);
            }
            canvas.drawBitmap(contentBitmap, -0.5F * this.contentWidth, -0.5F * this.contentHeight, CreateActivity.instance.paint);
            canvas.restore();
        }
        // This save covers only the text. The mirror matrix is not applied here, so the code below
        // mirrors the text position by hand.
        canvas.save();
        canvas.concat(transformMatrix);
        if (type == DrawContentBean.DRAW_TYPES.IMAGE_WITH_WORD) {
            int points[] = contentBean.getPoints();
            int positionX = points[0];
            int positionY = points[1];
            float degree = contentBean.getRotationAngle();
            // When mirrored, the text origin comes from points[6] and points[7], its x is
            // reflected across the bitmap width, and the angle becomes 360 minus the angle, so 30
            // degrees turns into 330.
            if (mirrored) {
                positionX = contentWidth - points[6];
                positionY = points[7];
                degree = 360f - degree;
            }
            float heightMargin = (contentBean.getSecondEdgeLength() - textLayoutSize) / 2f;
            // Positions are measured from the bitmap's top-left corner, which sits at
            // (-contentWidth/2, -contentHeight/2) in bubble space.
            drawRotatedText(canvas, -0.5f * contentWidth + positionX, -0.5f * contentHeight + positionY, degree, 0, heightMargin, (int) contentBean.getFirstEdgeLength());
        }
        canvas.restore();
        this.anchorX = this.textInfo.getScaleWidth() * 0.5f;
        this.anchorY = this.textInfo.getScaleHeight() * -0.5f;
        // The bubble's point 1 is mapped to canvas space, and the custom word bitmap is centred on
        // it.
        bubble.getPointAt(1, pivotPoint);
        float[] post = new float[]{pivotPoint.x, pivotPoint.y, anchorX, anchorY};
        transformMatrix.mapPoints(post);
        if (type == DrawContentBean.DRAW_TYPES.CUSTOM_WORD && this.textInfo.isAllCaps()) {
            if (customWordBitmap != null && !customWordBitmap.isRecycled()) {
                canvas.drawBitmap(customWordBitmap, post[0] - customWordBitmap.getWidth() * 0.5f,
                        post[1] - customWordBitmap.getHeight() * 0.5f, bitmapPaint);
            }
        }
        // The handle bitmaps are placed the same way as in the IMAGE branch: local handle points
        // mapped through transformMatrix, with each bitmap centred on its point.
        if (this.textInfo.isAllCaps() && !CreateActivity.isFullscreen) {
            this.pointBuffer[0] = bubble.getScaleHandle().x;
            this.pointBuffer[1] = bubble.getScaleHandle().y;
            transformMatrix.mapPoints(pointBuffer);
            canvas.drawBitmap(firstHandleBitmap, pointBuffer[0] - firstHandleBitmap.getWidth() * 0.5f,
                    pointBuffer[1] - firstHandleBitmap.getHeight() * 0.5f, paint);
            this.pointBuffer[0] = bubble.getRotateHandle().x;
            this.pointBuffer[1] = bubble.getRotateHandle().y;
            transformMatrix.mapPoints(pointBuffer);
            canvas.drawBitmap(secondHandleBitmap, pointBuffer[0] - secondHandleBitmap.getWidth() * 0.5f,
                    pointBuffer[1] - secondHandleBitmap.getHeight() * 0.5f, paint);
            // The third handle is left out for CUSTOM_WORD content and for a WORD_STICKER whose
            // resID is "0".
            if (type != DrawContentBean.DRAW_TYPES.CUSTOM_WORD &&
                    (sticker.stickerType != StickerMaterialBean.StickerTypes.WORD_STICKER || !sticker.resID.equals("0"))) {
                this.pointBuffer[0] = bubble.getFlipHandle().x;
                this.pointBuffer[1] = bubble.getFlipHandle().y;
                transformMatrix.mapPoints(pointBuffer);
                canvas.drawBitmap(thirdHandleBitmap, pointBuffer[0] - thirdHandleBitmap.getWidth() * 0.5f,
                        pointBuffer[1] - thirdHandleBitmap.getHeight() * 0.5f, paint);
            }
        }
    }


    /**
     * 根据字的长度和画布的大小进行缩放文字的大小
     *
     * @param textPaint
     * @param textStr
     * @param bubbleWidth
     * @param maxHeight
     * @return
     */
    private int[] fitTextSize(TextPaint textPaint, String textStr, int bubbleWidth, int maxHeight) {
        // 从80号字开始逐级缩小，直到文字放得下
        int mTextSize = 80, subHeight = 0;
        // Each pass sets the size and then lowers the counter, so the first measurement is at 80
        // and the last possible one at 1. The loop then stops even if the text still does not fit,
        // and returns [width, height] from measureTextBounds at the last size tried.
        int limitHeight = maxHeight;
        int[] bounds;
        int width;
        int height;
        do {
            textPaint.setTextSize(mTextSize--);
            bounds = DrawViewTest.measureTextBounds(textPaint, textStr);
            width = bounds[0];
            height = bounds[1];
            if (mTextSize == 0) {
                break;
            }
            // When autoFit is off, one line height is reserved: with maxHeight 300 and a 40 px
            // line at the current size, the limit becomes 260.
            if (!textInfo.autoFit) {
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                subHeight = (int) Math.ceil((fm.descent - fm.ascent));
                limitHeight = maxHeight - subHeight;
            }
        } while (width > bubbleWidth || height > limitHeight);
        return bounds;
    }


    /**
     * Width is the widest line's advance, rounded up; height is the line count times ceil(descent
     * - ascent). For example, "ab\ncde" with a 30 px line gives height 60 and the width of "cde".
     * String.split drops trailing empty pieces, so a trailing newline adds no line.
     */
    public static int[] measureTextBounds(TextPaint paint, String text) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int lineHeight = (int) Math.ceil((fm.descent - fm.ascent));
        int[] result = new int[2];
        result[0] = 0;
        result[1] = lineHeight;
        Rect bounds = new Rect();
        String[] lines = {text};
        if (text.contains("\n")) {
            lines = text.split("\n");
            result[1] = lines.length * lineHeight;
        }
        for (String s : lines) {
            float width = paint.measureText(s, 0, s.length());
            result[0] = (int) Math.ceil(Math.max(result[0], width));
        }
        return result;
    }

    /**
     * 根据当前设置语言设置字体。包括默认字体
     *
     * @param paint 画笔
     */
    private void applyLanguageFont(Paint paint) {
        // LanguageManager chooses the typeface for the current language and sets it on the given
        // paint.
        LanguageManager.setTypefaceByLanguage(paint);
    }

    /**
     * 更新和获取文字配置，比如颜色，字体大小之类的
     */
    private void updateTextStyle(Matrix matrix) {
        // Refreshes the colors on every call, but rebuilds typeface, bold, paint color, shadow and
        // fitted size only while the text info's underline flag is true, and clears the flag
        // afterwards. setFont, setTextColor and the constructor set it again.
        int textWidth = (int) contentBean.getFirstEdgeLength();
        int textHeight = (int) contentBean.getSecondEdgeLength();
        float values[] = new float[9];
        matrix.getValues(values);
        // Absolute x scale of the given matrix, so a mirrored or rotated matrix still gives a
        // non-negative shadow size.
        float scaleX = Math.abs(values[Matrix.MSCALE_X]);
        DrawControl.ColorInfo info = null;
        if (useDefaultColor) {
            info = DrawControl.instance.colorInfos.get(-100);
        } else {
            info = DrawControl.instance.getColorInfo();
        }
        // In black-white mode, fixed white and black are stored through setAngle and setMaxWidth
        // in place of the color info's text and back colors.
        if (CreateActivity.blackWhiteMode) {
            this.textInfo.setAngle(Color.WHITE);
            this.textInfo.setMaxWidth(Color.BLACK);
        } else {
            this.textInfo.setAngle(info.getTextColor());
            this.textInfo.setMaxWidth(info.getBackColor());
        }
        // A new paint first gets the language typeface; textInfo's own typeface, when not null,
        // overrides it below.
        if (textPaint == null) {
            textPaint = new TextPaint();
            applyLanguageFont(textPaint);
        }
        if (this.textInfo.isUnderline()) {
            if (this.textInfo.getTypeface() != null) {
                textPaint.setTypeface(this.textInfo.getTypeface());
            }
            textPaint.setFakeBoldText(this.textInfo.bold);
            textPaint.setColor(this.textInfo.getShadowColor());
            if (this.textInfo.shadow) {
                // The shadow is drawn only when shadow is set. Radius and offset follow the
                // absolute x scale, so a scale of 0.5 gives radius 5 and offset 0.5.
                textPaint.setShadowLayer(scaleX * 10.0f, scaleX * 1, scaleX * 1, Color.parseColor("#FF000000"));
            } else {
                textPaint.clearShadowLayer();
            }
            int[] bounds;
            // For horizontal text, the line width must fit the first edge and the stacked height
            // the second. Otherwise the limits are swapped, because lines then run along the
            // second edge.
            if (this.textInfo.autoFit) {
                bounds = fitTextSize(textPaint, this.textInfo.getText(), textWidth, textHeight);
            } else {
                bounds = fitTextSize(textPaint, this.textInfo.getText(), textHeight, textWidth);
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            lineHeight = (float) Math.ceil((fm.descent - fm.ascent));
            // textLayoutSize is the fitted stacked height for horizontal text and the longest line
            // width otherwise. drawHorizontalText centres with it, and drawVerticalText sizes its
            // path from it.
            if (this.textInfo.autoFit) {
                this.textLayoutSize = bounds[1];
            } else {
                this.textLayoutSize = bounds[0];
            }
            this.textInfo.setUnderline(false);
            // For a custom WORD_STICKER the content box shrinks to the text. It is anchored
            // top-left for horizontal text, or top-right with width and height swapped for
            // vertical text. Handles sit on the box expanded by half a handle width, as in
            // setContent, and the stored box ends 2 px wider on the left and top and 1 px on the
            // right and bottom.
            if (sticker.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER
                    && sticker.resID.equals("0")) {
                RectF borders = new RectF(-contentWidth * 0.5f, -contentHeight * 0.5f, contentWidth * 0.5f * 1, contentHeight * 0.5f);
                RectF word_bounds = null;
                if (this.textInfo.autoFit) {
                    word_bounds = new RectF(borders.left, borders.top, borders.left + bounds[0], borders.top + bounds[1]);
                } else {
                    word_bounds = new RectF(borders.right - bounds[1], borders.top, borders.right, borders.top + bounds[0]);
                }
                int offset = firstHandleBitmap != null ? firstHandleBitmap.getWidth() / 2 : 0;
                word_bounds.set(word_bounds.left - offset, word_bounds.top - offset, word_bounds.right + offset, word_bounds.bottom + offset);
                bubble.setScaleHandle(new PointF(word_bounds.right, word_bounds.bottom), 50);
                bubble.setRotateHandle(new PointF(word_bounds.left, word_bounds.top), 50);
                bubble.setFlipHandle(new PointF(word_bounds.right, word_bounds.top), 50);
                word_bounds.set(word_bounds.left + offset - 2, word_bounds.top + offset - 2, word_bounds.right - offset + 1, word_bounds.bottom - offset + 1);
                bubble.setContentBounds(word_bounds);
            }
        }
    }


    /**
     * 画出来字，对它进行旋转等一些变形操作等
     *
     * @param canvas
     * @param x
     * @param y
     * @param degree
     * @param dx
     * @param dy
     * @param textLen
     */
    private void drawRotatedText(Canvas canvas, float x, float y, float degree, float dx, float dy, float textLen) {
        // Moves the origin to (x, y), rotates about it by degree, then shifts dx along the rotated
        // x axis. textLen is passed on only for vertical text.
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(degree, 0, 0);
        canvas.translate(dx, 0);
        if (this.textInfo.autoFit) {
            drawHorizontalText(canvas);
        } else {
            drawVerticalText(canvas, textLen);
        }
        canvas.restore();
    }


    /**
     * 1、获取每一行的文字
     * 2、判断文字的最左侧距离
     * 3、根据最左侧和对齐来进行画文字
     * <p/>
     * 文字操作，有关文字的居中，居左侧，居右侧
     *
     * @param canvas
     */
    private void drawHorizontalText(Canvas canvas) {
        // Lines are laid out from the top. The first baseline sits below y = 0 by the ink top of
        // the first character of the first non-empty line, plus an offset, and each later line is
        // one lineHeight lower. If every line is empty, the ink part stays 0.
        TextAlign language = this.textInfo.align;
        boolean isCustomWord = sticker.resID.equals("0");
        float y_pos;
        String text = this.textInfo.getText();
        float textWidth = contentBean.getFirstEdgeLength();
        float textHeight = contentBean.getSecondEdgeLength();
        String[] lines = {text};
        if (text.contains("\n")) {
            lines = text.split("\n");
        }
        Rect boundsText = new Rect();
        int lineLen = lines.length;
        float bounding_top = 0;
        for (int i = 0; i < lineLen; i++) {
            if (!lines[i].isEmpty()) {
                textPaint.getTextBounds(lines[i], 0, 1, boundsText);
                bounding_top = -boundsText.top;
                break;
            }
        }
        float subTop = 0;
        // For the custom word, the offset is the font descent and the alignment width becomes the
        // widest line's ink width. Otherwise the block is centred in the second edge; for example,
        // an edge of 200 and a layout of 120 give an offset of 40.
        if (isCustomWord) {
            subTop = textPaint.getFontMetrics().descent;
            y_pos = bounding_top + subTop;
            float left = 0;
            for (int i = 0; i < lineLen; i++) {
                String textLine = lines[i];
                if (!textLine.isEmpty()) {
                    textPaint.getTextBounds(textLine, 0, textLine.length(), boundsText);
                    left = Math.max(left, boundsText.width());
                }
            }
            textWidth = left;
        } else {
            subTop = (textHeight - this.textLayoutSize) / 2;
            y_pos = bounding_top + subTop;
        }
        for (int i = 0; i < lineLen; i++) {
            String textLine = lines[i];
            // Alignment uses ink bounds. Middle puts a 100 px line in a 300 px width at x = 100;
            // any value other than Left or Middle aligns right, at x = 200 in that example.
            if (language == TextAlign.Left) {
                canvas.drawText(textLine, 0, y_pos, textPaint);
            } else if (language == TextAlign.Middle) {
                textPaint.getTextBounds(textLine, 0, textLine.length(), boundsText);
                float left = (textWidth - boundsText.width()) / 2;
                canvas.drawText(textLine, left, y_pos, textPaint);
            } else {
                textPaint.getTextBounds(textLine, 0, textLine.length(), boundsText);
                float left = textWidth - boundsText.width();
                canvas.drawText(textLine, left, y_pos, textPaint);
            }
            y_pos += lineHeight;
        }
    }

    /**
     * 画出纵向文字
     *
     * @param canvas
     * @param contHeight
     */
    private void drawVerticalText(Canvas canvas, float contHeight) {
        // Each line becomes a column: the first sits at contHeight - lineHeight and each following
        // one lineHeight further left. Within a column, CJK characters are drawn upright one
        // lineHeight apart. Other characters are drawn along textPath, a downward line, so they
        // appear rotated and advance by their own width.
        float x_pos;
        String text = this.textInfo.getText();
        int len = text.length();
        x_pos = contHeight - lineHeight;
        String[] lines = {text};
        if (text.contains("\n")) {
            lines = text.split("\n");
        }
        int lineLen = lines.length;
        Rect boundsText = new Rect();
        for (int i = 0; i < lineLen; i++) {
            if (!lines[i].isEmpty()) {
                this.textPaint.getTextBounds(lines[i], 0, 1, boundsText); // 得到单个字符的Rect
                break;
            }
        }
        // The path runs from the origin straight down, 2 * textLayoutSize long. Each rotated glyph
        // is placed by its distance along the path (y_pos) and pushed sideways by -x_pos - 2 into
        // its column.
        textPath.reset();
        textPath.lineTo(0, textLayoutSize * 2);
        for (int i = 0; i < lineLen; i++) {
            String textLine = lines[i];
            len = textLine.length();
            // boundsText holds the first character of the first non-empty line. Starting at -(top
            // + lineHeight) puts the first upright glyph's baseline at -top, which puts its ink
            // top at 0.
            float y_pos = -(boundsText.top + lineHeight);
            // 上一个字符是否为中日韩字符
            boolean prevCjk = false;
            for (int j = 0; j < len; j++) {
                char sequence = textLine.charAt(j);
                float strWidth = this.textPaint.measureText(textLine, j, j + 1);
                StringBuffer result = new StringBuffer();
                result.append(sequence);
                if (isCjkChar(sequence)) {
                    y_pos += lineHeight;
                    canvas.drawText(result.toString(), x_pos, y_pos, this.textPaint);
                    prevCjk = true;
                } else {
                    // 非中日韩字符沿路径竖向绘制
                    if (prevCjk) {
                        // After an upright CJK character, one extra character width is added
                        // before a rotated character is drawn.
                        y_pos += strWidth;
                    }
                    canvas.drawTextOnPath(result.toString(), this.textPath, y_pos, -x_pos - 2, this.textPaint);
                    y_pos += strWidth;
                    prevCjk = false;
                }
            }
            x_pos -= lineHeight;
        }
    }


    /**
     * Besides the CJK ideograph blocks, General Punctuation, CJK Symbols and Punctuation, and
     * Halfwidth and Fullwidth Forms also count, so a fullwidth letter or an ideographic full stop
     * is drawn upright.
     */
    private boolean isCjkChar(char c) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }


    /**
     * Returns true for a down that hits the bubble and for moves during such a gesture, and false
     * otherwise; every release returns false. A release after a down that missed clears the
     * selection flag, so the handles and border stop drawing.
     */
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                touchDownX = x;
                touchDownY = y;
                touchOnBubble = bubble.onTouchDown(x, y);
                return touchOnBubble;
            case MotionEvent.ACTION_MOVE:
                if (touchOnBubble) {
                    // Only touch modes 1, 2 and 3 move the bubble. A locked DrawGifView still
                    // tracks hasMoved but does not move.
                    if (bubble.touchMode == 3
                            || bubble.touchMode == 1
                            || bubble.touchMode == 2) {
                        //判断是否是gif群聊元件，如果是，则判断是否可以拖动。不可以则不拖动
                        boolean shouldMove = true;
                        if (this instanceof DrawGifView) {
                            DrawGifView v = (DrawGifView) this;
                            if (v.isLocked) {
                                shouldMove = false;
                            }
                        }
                        if (shouldMove) {
                            bubble.onTouchMove(x, y);
                        }
                        if (!hasMoved) {
                            if (Math.abs(touchDownX - event.getX()) > 10 || Math.abs(touchDownY - event.getY()) > 10) {
                                hasMoved = true;
                            }
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchOnBubble) {
                    // Modes 1 and 2 end editing, 5 reports a handle click, and 6 toggles mirroring
                    // except for resID "0".
                    switch (bubble.touchMode) {
                        case 1:
                        case 2:
                            CreateActivity.instance.editController.onEditEnd();
                            break;
                        case 3:
                            // A mode 3 release without movement first fires the text click when
                            // editing is allowed, and still ends editing afterwards. In fullscreen
                            // a tap also toggles the menu, while a moved, locked GIF element
                            // finishes without calling onEditEnd.
                            if (!hasMoved && !CreateActivity.isFullscreen && CreateActivity.settings.textEditable) {
                                if (this.clickListener != null) {
                                    this.clickListener.onTextClick("" + this.textInfo.getColor());
                                }
                            }
                            //判断是否是gif群聊元件，如果是，则判断是否可以拖动。不可以则不拖动
                            boolean shouldMove = true;
                            if (this instanceof DrawGifView) {
                                DrawGifView v = (DrawGifView) this;
                                if (v.isLocked) {
                                    shouldMove = false;
                                }
                            }
                            if (!shouldMove && hasMoved) {
                                break;
                            }
                            if (CreateActivity.isFullscreen && !hasMoved) {
                                CreateActivity.instance.editController.onEditEnd();
                                CreateActivity.instance.toggleMenu();
                                break;
                            }
                            CreateActivity.instance.editController.onEditEnd();
                            break;
                        case 5:
                            CreateActivity.instance.editController.onEditHandleClick();
                            break;
                        case 6:
                            if (!sticker.resID.equals("0")) {
                                mirrored = !mirrored;
                            }
                            break;
                        default:
                            break;
                    }
                    // Lets the bubble reset its touch state for the next gesture.
                    bubble.onTouchUp();
                    return false;
                }
                this.textInfo.setAllCaps(false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Same tensions the constructor passes to setControlPoints: 0 for "fill", and 0.75 start and
     * 0.1 end otherwise.
     */
    public void applyTextStyle(DrawTextinfo textinfo) {
        if (textinfo.getLabel().equals("fill")) {
            bubble.setStartTension(0);
            bubble.setEndTension(0);
        } else {
            bubble.setStartTension(0.75f);
            bubble.setEndTension(0.1f);
        }
    }

    /**
     * 回收内容位图
     */
    public void recycleContent() {
        // An absent or already recycled bitmap is left alone. Android refuses to draw a recycled
        // bitmap, so drawContent must not run with this content afterwards.
        if (this.contentBitmap != null && !this.contentBitmap.isRecycled()) {
            this.contentBitmap.recycle();
        }
    }

    /**
     * 设置字体
     *
     * @param font 字体
     */
    public void setFont(FontBean font) {
        this.font = font;
        // The typeface is loaded from font.resID, and the flag makes the next draw rebuild the
        // paint with it.
        Typeface typeface = FontViewPagerAdapter.loadFontTypeface(DrawControl.instance.getContext(), font.resID);
        this.textInfo.setTypeface(typeface);
        this.textInfo.setUnderline(true);
    }

    /**
     * 设置文字颜色
     *
     * @param color 颜色
     */
    public void setTextColor(int color) {
        // Stored through setShadowColor, which updateTextStyle reads as the paint color; the flag
        // makes the next draw apply it.
        this.textInfo.setShadowColor(color);
        this.textInfo.setUnderline(true);
    }

    /**
     * 设置文字颜色的透明度
     *
     * @param alpha 透明度
     */
    public void setAlpha(float alpha) {
        // Alpha is expected in 0..1 and is scaled to 0..255 and truncated, so 0.5 gives 127; the
        // RGB parts are kept.
        int color = this.textInfo.getShadowColor();
        setTextColor(Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * 获取文字颜色的透明度
     *
     * @return 透明度
     */
    public float getAlpha() {
        // An alpha of 127 gives about 0.498, so a setAlpha then getAlpha round trip can return a
        // slightly smaller value.
        return Color.alpha(this.textInfo.getShadowColor()) / 255.0f;
    }

    /**
     * Set by updateTextStyle and read by drawContent, drawHorizontalText and drawVerticalText.
     */
    private float textLayoutSize;

    /**
     * 重新构建字（就是自定义文字）的宽和高
     */
    public void rebuildWordBitmap() {
        // Runs only for resID "0". It fits the text into the sticker's default bubble size and
        // hands a blank ARGB_8888 bitmap of the fitted size to setContent as WORD_STICKER, so no
        // stroke padding is added. For vertical text the dimensions are swapped: bounds [300, 80]
        // give an 80x300 bitmap.
        if (sticker.resID.equals("0")) {
            // A paint created here gets textInfo's typeface rather than the language typeface that
            // updateTextStyle would apply.
            if (this.textPaint == null) {
                this.textPaint = new TextPaint();
                this.textPaint.setTypeface(this.textInfo.getTypeface());
            }
            int textWidth = sticker.DEFAULT_BUBBLE_WIDTH;
            int textHeight = sticker.DEFAULT_BUBBLE_HEIGHT;
            int[] bounds;
            Bitmap word_sticker;
            if (this.textInfo.autoFit) {
                bounds = fitTextSize(this.textPaint, this.textInfo.getText(), textWidth, textHeight);
                word_sticker = Bitmap.createBitmap(bounds[0], bounds[1], Bitmap.Config.ARGB_8888);
            } else {
                bounds = fitTextSize(this.textPaint, this.textInfo.getText(), textHeight, textWidth);
                word_sticker = Bitmap.createBitmap(bounds[1], bounds[0], Bitmap.Config.ARGB_8888);
            }
            if (word_sticker != null) {
                setContent(word_sticker, StickerMaterialBean.StickerTypes.WORD_STICKER);
            }
        }
    }
}
