package com.raltanor.headportrait.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a chat tip under a message (written from its callers, which only set its text).
 */
public class MixtureTextView extends TextView {
    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
