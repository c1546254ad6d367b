/*
 * An EditText that draws itself as a row of cells with one filled dot per typed character, since
 * onDraw never calls the superclass and the text itself is not drawn. Sizes start as sp-scaled
 * defaults and may be overridden by XML attributes at construction; setters change them later and
 * redraw. Every text change recounts the characters, fires onComplete when the count reaches the
 * cell count, and requests a redraw, so onDraw needs only passwordCount and the sizes.
 */
package com.raltanor.headportrait.ecommerce.walletpassword.paypasswordview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;

import com.raltanor.headportrait.R;

public class PasswordInputView extends EditText {

    private Context context = null;
    //设置密码填充圆,和四周包围的边框画笔
    private Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //背景
    private int backgroundColor = 0xffffffff;
    //填充圆颜色和四周边框的颜色
    private int passwordColor = 0xffd5d3da;
    private int borderColor = 0xffd5d3da;

    //分隔线,分隔线外边距,边框宽度,边框圆角,密码填充圆半径
    private float splitLineWidth = 0.5f;
    private float splitLineMargin = 5;
    private float borderWidth = 0.5f;
    private float borderRadius = 2f;
    /**
     * Radius of each dot in onDraw, in pixels once initAttrs has run.
     */
    private float passwordWidth = 10;

    //分割成多少份,输入了多少密码
    private int passwordLength = 6;
    /**
     * Characters currently typed, updated in onTextChanged; onDraw draws this many dots.
     */
    private int passwordCount;

    //输入成功后的监听,通知输入成功
    private PasswordInputInterface inputListener;


    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }


    //获取属性
    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;

        //先初始化值
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts the defaults from sp to pixels and truncates to whole pixels, e.g. 0.5 sp at a
        // scale of 3 becomes 1.5 and then 1. The XML values read below replace these.
        splitLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, splitLineWidth, dm);
        splitLineMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, splitLineMargin, dm);


        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderWidth, dm);
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderRadius, dm);

        passwordWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordWidth, dm);

        //获取xml中定义的属性值
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0);
        //颜色值
        backgroundColor = typedArray.getColor(3, backgroundColor);
        borderColor = typedArray.getColor(0, borderColor);

        splitLineWidth = typedArray.getDimension(8, splitLineWidth);
        splitLineMargin = typedArray.getDimension(7, splitLineMargin);

        borderWidth = typedArray.getDimension(2, borderWidth);
        borderRadius = typedArray.getDimension(1, borderRadius);

        passwordLength = typedArray.getInt(5, passwordLength);

        passwordColor = typedArray.getColor(4, passwordColor);
        passwordWidth = typedArray.getDimension(6, passwordWidth);
        typedArray.recycle();

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        // passwordPaint uses FILL, so the dots are solid and this stroke width does not change
        // their size.
        passwordPaint.setStrokeWidth(passwordWidth);
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(passwordColor);
    }

    //绘制布局
    @Override
    protected void onDraw(Canvas canvas) {

        final int width = getWidth();
        final int height = getHeight();

        RectF rect = new RectF(0, 0, width, height);
        //四周的矩形边框
        borderPaint.setColor(borderColor);
        // borderPaint keeps its default FILL style, so the outer rectangle is filled with the
        // border colour. The inner one is then painted over it with the background colour, leaving
        // a ring borderWidth thick.
        canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);
        //内部圆角矩形
        RectF rectInner = new RectF(rect.left + borderWidth, rect.top + borderWidth, rect.right - borderWidth, rect.bottom - borderWidth);
        borderPaint.setColor(backgroundColor);
        canvas.drawRoundRect(rectInner, borderRadius, borderRadius, borderPaint);
        //绘制分割线
        borderPaint.setColor(borderColor);
        // The split-line width stays on borderPaint after this frame, but the fills above ignore
        // stroke width, so only drawLine uses it.
        borderPaint.setStrokeWidth(splitLineWidth);
        for (int i = 1; i < passwordLength; i++) {
            // Integer arithmetic splits the width into equal cells: width 600 and length 6 give
            // lines at 100, 200, 300, 400 and 500, each inset by splitLineMargin at top and
            // bottom.
            float x = width * i / passwordLength;
            float start = 0 + splitLineMargin;
            canvas.drawLine(x, start, x, height - splitLineMargin, borderPaint);
        }
        //绘制密码
        float cy = height / 2;
        // Half a cell, with integer division: 600 / 6 / 2 = 50, so dots sit at 50, 150, 250 and so
        // on, each centred at height / 2.
        float offset = width / passwordLength / 2;
        for (int i = 0; i < passwordCount; i++) {
            float cx = width * i / passwordLength + offset;
            canvas.drawCircle(cx, cy, passwordWidth, passwordPaint);
        }


    }

    /**
     * 文本改变的回调
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        //获取输入的密码的位数
        passwordCount = text.toString().length();
        if (passwordCount == passwordLength && inputListener != null) {
            //通知密码输入完成
            inputListener.onComplete();
        }

        invalidate();
    }

    //边框颜色
    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    //边框宽度
    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    //边框圆角
    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    //密码长度,分割成多少份
    public int getPasswordLength() {
        return passwordLength;
    }

    /**
     * Must stay above zero, as onDraw divides by it; changing it also moves the point at which
     * onComplete fires.
     */
    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        invalidate();
    }

    //密码圆的颜色
    public int getPasswordColor() {
        return passwordColor;
    }

    public void setPasswordColor(int passwordColor) {
        this.passwordColor = passwordColor;
        passwordPaint.setColor(passwordColor);
        invalidate();
    }

    //密码圆的半径
    public float getPasswordWidth() {
        return passwordWidth;
    }

    public void setPasswordWidth(float passwordWidth) {
        this.passwordWidth = passwordWidth;
        passwordPaint.setStrokeWidth(passwordWidth);
        invalidate();
    }

    //分割线的宽度
    public float getSplitLineWidth() {
        return splitLineWidth;
    }

    public void setSplitLineWidth(float splitLineWidth) {
        // Only stores the value; borderPaint takes it at the next onDraw.
        this.splitLineWidth = splitLineWidth;
        invalidate();
    }

    //设置输入回调
    public void setPasswordInputInterface(PasswordInputInterface passwordInputListener) {
        this.inputListener = passwordInputListener;
    }

    //当密码填满之后,通知回调
    public interface PasswordInputInterface {
        void onComplete();
    }


}
