/*
 * Loading icon view that keeps IconLoadingView's behaviour and only supplies the
 * ndcustom_loading_icon layout through getContentViewID.
 */
package com.raltanor.headportrait.data.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.raltanor.headportrait.R;

public class NDIconLoadingView extends IconLoadingView {

    public NDIconLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getContentViewID() {
        return R.layout.ndcustom_loading_icon;
    }

}
