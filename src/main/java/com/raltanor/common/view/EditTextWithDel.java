/*
 * Shows a clear icon at the right end of an EditText only while the field has focus and holds
 * text, and empties the field when a touch is released near the right edge. The focus listener set
 * in init records focus, and onTextChanged re-runs the same visibility check.
 */
package com.raltanor.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.raltanor.headportrait.R;

public class EditTextWithDel extends EditText{
    public boolean focused;
    public Context context;
    public Drawable clearDrawable;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * This replaces any earlier focus listener, and a caller's own setOnFocusChangeListener would
     * replace this one, so the icon would stop following focus.
     */
    private void setupFocusListener() {
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focused = hasFocus;
                updateClearDrawable();
            }
        });
    }

    public void init() {
        clearDrawable = context.getResources().getDrawable(R.drawable.edit_text_clear);
        setupFocusListener();
        // focused starts false, so the field begins with no right-hand drawable.
        updateClearDrawable();
    }
    /**
     * Called from init, on focus change and on each text change.
     */
    public void updateClearDrawable(){
        // Example: focused with "ab" shows the icon; focused and empty, or unfocused with any
        // text, shows none. This also clears the left, top and bottom drawables.
        if (focused) {
            if (length() < 1) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
            }
        }else{
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // TextView's own setText can call this during the super constructor, before init. At that
        // point focused is still false, so only the null branch runs and clearDrawable is never
        // read.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearDrawable();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击右侧清除区域时清空文本
        if (clearDrawable != null && getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A touch release within 55 px of the right edge clears the text while the icon is
                // shown. For example, at width 400 any x above 345 clears.
                if ((int) event.getX() > getWidth() - 55) {
                    setText("");
                }
            }
        }

        // The event always reaches super, so cursor placement and focus still happen on the same
        // touch.
        return super.onTouchEvent(event);
    }
}
