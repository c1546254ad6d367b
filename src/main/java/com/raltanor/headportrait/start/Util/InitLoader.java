package com.raltanor.headportrait.start.Util;

import android.content.Context;

import com.raltanor.headportrait.data.DataManager;

/**
 * Start-up data loading: reads the render colours and hands them to InitLoader$1, which sets up
 * the skin manager and the base colour renderer.
 */
public class InitLoader {

    public static void load(Context context) {
        InitLoader$1 listener = new InitLoader$1();
        listener.context = context;
        DataManager.Inst(context).getRenderColorItems(context, listener);
    }
}
