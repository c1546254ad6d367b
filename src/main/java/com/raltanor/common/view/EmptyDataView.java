/*
 * Inflates empty_data_view as a single child and fills its icon and message from two EmptyDataView
 * attributes. The attributes are read in the three-argument constructor, before initView runs.
 */
package com.raltanor.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * 无数据情况下显示的空视图
 */
public class EmptyDataView extends FrameLayout {
    private int imageResId;
    private ImageView imageView;
    private int textResId;
    private TextView textView;

    public EmptyDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // With a null parent, the inflated root loses its XML layout params and gets FrameLayout's
        // defaults on addView.
        View view = LayoutInflater.from(context).inflate(R.layout.empty_data_view, null);
        imageView = (ImageView) view.findViewById(R.id.iv_emptydata_icon);
        textView = (TextView) view.findViewById(R.id.tv_emptydata_message);
        // An id of 0 means the attribute was not given, so the layout's own image and text stay in
        // place.
        if (imageResId > 0) {
            imageView.setImageResource(imageResId);
        }
        if (textResId > 0) {
            textView.setText(textResId);
        }
        addView(view);
    }

    public EmptyDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EmptyDataView);
        imageResId = a.getResourceId(0, 0);
        textResId = a.getResourceId(1, 0);
        a.recycle();
        initView(context);
    }
}
