/*
 * Comic icon loading view that supplies its own content layout and lets callers set the icon's
 * scale type.
 */
package com.raltanor.headportrait.newcartoon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.data.ui.IconLoadingView;

/**
 * 漫画图标的加载视图
 */
public class NC_IconLoadingView extends IconLoadingView {
    public NC_IconLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getContentViewID() {
        return R.layout.custom_loading_icon_nc;
    }

     /**
      * Passes the scale type to icon_iv, the image view from IconLoadingView.
      */
     public void setScallType(ImageView.ScaleType scallType){
        icon_iv.setScaleType(scallType);
    }
}
