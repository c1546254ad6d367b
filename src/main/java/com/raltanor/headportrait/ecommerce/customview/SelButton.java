package com.raltanor.headportrait.ecommerce.customview;

import android.widget.LinearLayout;

public class SelButton extends LinearLayout {
    /**
     * Protected, so only subclasses and classes in this package can construct it.
     */
    protected SelButton() {
        super(null);
    }
}
