package com.raltanor.headportrait.activities.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * The panel under a comment box (emoticons, pictures), which takes the place of the soft keyboard:
 * showing the keyboard hides the panel. Written from its callers.
 */
public class KeyEmotionLayout extends LinearLayout {

    public KeyEmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPanelShown() {
        return getVisibility() == VISIBLE;
    }

    public void hidePanel() {
        setVisibility(GONE);
    }

    /**
     * Hides the panel and opens the keyboard for the view that has the focus.
     */
    public void showSoftInput() {
        hidePanel();
        View focus = getRootView().findFocus();
        if (focus != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, 0);
        }
    }

    /**
     * Hides the panel and the keyboard.
     */
    public void hideKeyEmotion() {
        hidePanel();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void reset() {
        hidePanel();
    }
}
