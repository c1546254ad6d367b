/*
 * Request body listing per-section version numbers; every field starts at -1 until a caller sets
 * it, and the constructor does not use its Context.
 */
package com.raltanor.headportrait.data.entities.request;

import android.content.Context;

/**
 * 获取提示的request请求
 */

public class GetTipsReqBean {
    public int theme_version = -1;
    public int emoticon_version = -1;
    public int beauty_version = -1;
    public int creation_version = -1;
    public int set_version = -1;
    public int score_version = -1;
    public int mall_version = -1;
    public int library_version = -1;

    public GetTipsReqBean(Context context) {
    }

}
