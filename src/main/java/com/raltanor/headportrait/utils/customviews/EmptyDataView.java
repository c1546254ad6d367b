/*
 * Placeholder for screens with no data. It inflates base_empty_data and fills its icon and message
 * from the view's EmptyDataView XML attributes. The three-argument constructor reads both resource
 * ids before calling initView, which relies on them. An id of 0, meaning the attribute is absent,
 * leaves the layout's own icon or text in place.
 */
package com.raltanor.headportrait.utils.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.R;

/**
 * 当没有数据时，需要显示的视图
 */

public class EmptyDataView extends FrameLayout {

    private TextView textView;
    private ImageView imageView;

    private int imageResId;
    private int textResId;

    public EmptyDataView (Context context, AttributeSet attr) {
        // Passes defStyleAttr 0, so no theme default style is applied.
        this(context, attr, 0);
    }

    private void initView (Context context) {
        // The null root drops the inflated root's layout params, so addView gives it FrameLayout's
        // default, which fills the parent in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.base_empty_data, null);
        imageView  = (ImageView) view.findViewById(R.id.iv_emptydata_icon);
        textView = (TextView) view.findViewById(R.id.tv_emptydata_message);

        if (imageResId > 0) {
            imageView.setImageResource(imageResId);
        }
        if (textResId > 0) {
            textView.setText(textResId);
        }
        addView(view);
    }

    public EmptyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The indices read below follow the attribute order declared in the EmptyDataView
        // styleable.
        TypedArray attrStyle = context.obtainStyledAttributes(attrs, R.styleable.EmptyDataView);

        // 0：图片资源，1：文字资源
        imageResId = attrStyle.getResourceId(0, 0);
        textResId = attrStyle.getResourceId(1, 0);
        // Recycled right after the two reads; the array is not touched afterwards.
        attrStyle.recycle();
        initView(context);

    }

}
