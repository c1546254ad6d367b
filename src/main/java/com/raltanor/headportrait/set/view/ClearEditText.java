package com.raltanor.headportrait.set.view;

import android.content.Context;
import android.util.AttributeSet;

import com.raltanor.common.view.EditTextWithDel;

/**
 * The account screens' input field: an EditText with a clear icon (EditTextWithDel), also made in
 * code.
 */
public class ClearEditText extends EditTextWithDel {

    public ClearEditText(Context context) {
        super(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
