package com.raltanor.headportrait.ecommerce.customview;

import com.raltanor.datas.entities.remote.Prop;

/**
 * One choice shown by a SingleTagView: its text, colours, checked state and the product property
 * value it stands for.
 */
public class Tag {
    private int id;
    private int position;
    private String title;
    private int textColorResId;
    private int backgroundResId;
    private boolean checked;
    public Prop prop;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTextColorResId() {
        return textColorResId;
    }

    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    public void setTextColorRes(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setBackgroundRes(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
