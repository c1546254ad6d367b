/*
 * Inflates custom_view_demo and adds it as the only child, then runs setupData and setupListeners
 * in that order. Both of those methods have empty bodies.
 */
package com.raltanor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;

/**
 * view demo
 */
public class CustomViewDemo extends RelativeLayout {
    private Context context;

    public CustomViewDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
        setupData();
        setupListeners();
    }

    private void inflateLayout() {
        // With a null parent, the layout's root drops its XML layout params, and addView gives it
        // RelativeLayout's default wrap_content params.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_view_demo, null);
        addView(view);
    }

    private void setupData() {
    }

    private void setupListeners() {
    }
}
