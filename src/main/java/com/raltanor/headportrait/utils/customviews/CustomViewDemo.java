/*
 * Container that inflates item_base into itself when constructed, then calls initViews and
 * initListeners in that order. Both are empty hooks where the child views and their handlers are
 * meant to be set up.
 */
package com.raltanor.headportrait.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;

public class CustomViewDemo extends RelativeLayout {

    private Context context;

    public CustomViewDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();
        initViews();
        initListeners();
    }

    private void inflateView() {
        // Inflating with a null root drops the layout params of item_base's root, so addView gives
        // it RelativeLayout's default wrap_content size.
        View view = LayoutInflater.from(context).inflate(R.layout.item_base, null);
        addView(view);
    }

    private void initViews() {

    }

    private void initListeners() {

    }

}
