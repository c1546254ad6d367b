/*
 * Reuses EditTextWithDel and, in its init hook, swaps the clear button's drawable for this app's
 * own icon. super.init runs first, so the drawable it sets is replaced instead of overriding this
 * one.
 */
package com.raltanor.headportrait.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;

import com.raltanor.common.view.EditTextWithDel;
import com.raltanor.headportrait.R;

public class SearchEditTextWithDel extends EditTextWithDel {
    public SearchEditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchEditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();
        clearDrawable = context.getResources().getDrawable(R.drawable.cartoon_delete_btn_in);
    }
}
