package com.raltanor.headportrait.set.entity.local;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe-list row's menu: its title, text style, background, icon and width in px.
 */
public class SwipeDeleteItemBean {
    private Context mContext;
    private String title;
    private int titleSize = 15;
    private int titleColor = Color.WHITE;
    private Drawable background;
    private Drawable textViewDrawable;
    private int width;

    public SwipeDeleteItemBean(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getTextViewDrawable() {
        return textViewDrawable;
    }

    public void setTextViewDrawable(Drawable textViewDrawable) {
        this.textViewDrawable = textViewDrawable;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
