package com.raltanor.headportrait.utils;

import android.content.Context;

/**
 * The Weibo sign-in page's hold on its screen while the page runs; release drops it when the
 * screen closes. (The services' sign-in clients are not in the tree.)
 */
public class AuthHelper {
    private Context context;

    public AuthHelper(Context context) {
        this.context = context;
    }

    public void release() {
        context = null;
    }
}
