/*
 * Draws an EditText as a row of fixed-count boxes with one filled circle per entered character,
 * and never draws the typed text. Sizes start as sp defaults converted to pixels, then XML
 * styleable attributes may override them. Each text change updates the counted length and
 * repaints. The listener is notified whenever the length equals passwordLength.
 */
package com.raltanor.headportrait.ecommerce.walletpassword;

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

    /**
     * Called from onTextChanged each time a change leaves the length exactly at passwordLength.
     */
    public interface PasswordInputInterface {
        void onPasswordComplete();
    }

    private Context context = null;
    private Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Number of characters currently entered; onDraw draws this many circles.
     */
    private int inputLength;
    private PasswordInputInterface inputInterface;

    /**
     * Defaults used when the XML omits an attribute. The size fields below are in sp and are
     * converted to pixels in initAttributes.
     */
    private int backgroundColor = 0xffffffff;
    private int passwordColor = 0xffd5d3da;
    private int borderColor = 0xffd5d3da;
    private float splitLineWidth = 0.5f;
    private float splitLinePadding = 5f;
    private float borderWidth = 0.5f;
    private float borderRadius = 2f;
    private float passwordWidth = 10f;
    /**
     * Number of boxes, and also the length that triggers completion; the default is 6.
     */
    private int passwordLength = 6;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        // Converts the sp defaults to pixels, truncated by the int cast. For example, 0.5sp at a
        // scale of 3 becomes 1.5 and then 1.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        splitLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, splitLineWidth, dm);
        splitLinePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, splitLinePadding, dm);
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderWidth, dm);
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderRadius, dm);
        passwordWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordWidth, dm);

        // Attributes are read by position in the PasswordInputView styleable, so these indexes
        // must match its declared order: 0 background, 1 border color, 2 password color, 3 to 6
        // the line and border sizes, 7 password width, 8 password length.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0);
        backgroundColor = a.getColor(0, backgroundColor);
        borderColor = a.getColor(1, borderColor);
        splitLineWidth = a.getDimension(3, splitLineWidth);
        splitLinePadding = a.getDimension(4, splitLinePadding);
        borderWidth = a.getDimension(5, borderWidth);
        borderRadius = a.getDimension(6, borderRadius);
        passwordLength = a.getInt(8, passwordLength);
        passwordColor = a.getColor(2, passwordColor);
        passwordWidth = a.getDimension(7, passwordWidth);
        a.recycle();

        // The paints take the final values; onDraw changes borderPaint's color and stroke again
        // while drawing.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        passwordPaint.setStrokeWidth(passwordWidth);
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(passwordColor);
    }

    /**
     * Draws four layers in order: the outer rounded rect in the border color, an inset rect in the
     * background color, passwordLength minus one divider lines, then one circle per entered
     * character. super.onDraw is not called, so the real text and cursor are never drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // draw border
        RectF rectFBorder = new RectF(0, 0, width, height);
        // The color is reset every frame because the same paint is switched to the background
        // color further down.
        borderPaint.setColor(borderColor);
        canvas.drawRoundRect(rectFBorder, borderRadius, borderRadius, borderPaint);
        // draw background
        RectF rectFBG = new RectF(rectFBorder.left + borderWidth, rectFBorder.top + borderWidth, rectFBorder
                .right - borderWidth, rectFBorder.bottom - borderWidth);
        // Filling the inset rect over the border rect leaves only a ring borderWidth thick in the
        // border color.
        borderPaint.setColor(backgroundColor);
        canvas.drawRoundRect(rectFBG, borderRadius, borderRadius, borderPaint);
        // draw split line
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(splitLineWidth);
        for (int i = 1; i < passwordLength; i++) {
            // Divider i sits at i/passwordLength of the width. With a width of 600 and 6 boxes,
            // the lines fall at 100, 200, 300, 400 and 500.
            int x = width * i / passwordLength;
            canvas.drawLine(x, rectFBorder.top + splitLinePadding, x, rectFBorder.bottom - splitLinePadding,
                    borderPaint);
        }

        // draw password
        int y = height / 2;
        // Half a box width, so each circle is centred in its box. With a width of 600 and 6 boxes,
        // xOffset is 50 and the circles sit at 50, 150, 250 and so on.
        int xOffset = width / passwordLength / 2;
        for (int i = 0; i < inputLength; i++) {
            int x = width * i / passwordLength + xOffset;
            // passwordWidth is used as the circle radius.
            canvas.drawCircle(x, y, passwordWidth, passwordPaint);

        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The length is recomputed from the full text, so deletions lower the circle count too.
        inputLength = text.toString().length();
        // Fires whenever a change leaves the length equal to passwordLength, so deleting one
        // character and retyping it fires again.
        if (inputLength == passwordLength && inputInterface != null) {
            inputInterface.onPasswordComplete();
        }
        // Repaints after every change so the circle count follows the text.
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * onDraw also uses this value to inset the background rect, so it sets the visible ring
     * thickness.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    /**
     * The radius applies to both the border rect and the background rect on the next draw.
     */
    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    /**
     * Must be positive, since onDraw divides the width by it. The completion check uses the new
     * value from the next edit on.
     */
    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        invalidate();
    }

    public int getPasswordColor() {
        return passwordColor;
    }

    public void setPasswordColor(int passwordColor) {
        this.passwordColor = passwordColor;
        passwordPaint.setColor(passwordColor);
        invalidate();
    }

    public float getPasswordWidth() {
        return passwordWidth;
    }

    public void setPasswordWidth(float passwordWidth) {
        this.passwordWidth = passwordWidth;
        passwordPaint.setStrokeWidth(passwordWidth);
        invalidate();
    }

    public float getSplitLineWidth() {
        return splitLineWidth;
    }

    /**
     * No paint update is needed, because onDraw applies splitLineWidth to the paint before drawing
     * the dividers.
     */
    public void setSplitLineWidth(float splitLineWidth) {
        this.splitLineWidth = splitLineWidth;
        invalidate();
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setPasswordInputInterface(PasswordInputInterface inputInterface) {
        this.inputInterface = inputInterface;
    }
}
