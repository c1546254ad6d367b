/*
 * A check box used as a selectable tag: it starts with blank text, the sku_item_tag_selector
 * background and black text, and it can be locked so that setChecked calls are ignored.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.raltanor.headportrait.R;

public class TagView extends CheckBox {
    private boolean checkEnabled = true;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setText("");
        setBackgroundResource(R.drawable.sku_item_tag_selector);
        setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Disabling forces the box unchecked through super.setChecked, the one path past the lock;
     * re-enabling does not restore the earlier state.
     */
    public void setCheckEnable(boolean enable) {
        checkEnabled = enable;
        if (!checkEnabled) {
            super.setChecked(false);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkEnabled) {
            super.setChecked(checked);
        }
    }
}
