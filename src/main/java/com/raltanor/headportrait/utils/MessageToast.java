package com.raltanor.headportrait.utils;

import android.content.Context;

import com.raltanor.headportrait.R;

/**
 * The older screens' name for the black toast: a message shown at once, the no-network notice,
 * or an image over two lines.
 */
public class MessageToast extends SystemBlackToast {

    public MessageToast(Context context) {
        super(context);
    }

    public MessageToast(Context context, String text) {
        super(context, text);
    }

    /**
     * Without a message of its own the toast tells that no network is available.
     */
    @Override
    public void show() {
        if (getView() == null) {
            showTextResource(R.string.no_network_connection);
        } else {
            super.show();
        }
    }

    public void showNetworkError() {
        showTextResource(R.string.network_error);
    }

    public void show(String title, String text, int imageResId, int xoffset) {
        showImageWithTwoLines(title, text, imageResId, xoffset);
    }
}
