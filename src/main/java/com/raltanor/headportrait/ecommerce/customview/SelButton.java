/*
 * An empty LinearLayout subclass whose only constructor, taking a Context, is protected.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.widget.LinearLayout;

public class SelButton extends LinearLayout {
    protected SelButton(Context context) {
        super(context);
    }
}
