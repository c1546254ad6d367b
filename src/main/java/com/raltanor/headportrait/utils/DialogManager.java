package com.raltanor.headportrait.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Dialogs of the older screens: a title with a left and a right button (one button when the left
 * text is empty), or a title, a message and one button.
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();

    public static DialogManager getInstance() {
        return instance;
    }

    public void showDialog(Activity activity, String title, String left, String right, final DialogClickListener listener,
                           DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setOnCancelListener(cancelListener);
        if (TextUtils.isEmpty(left)) {
            builder.setPositiveButton(right, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.clickEventForOneButton();
                }
            });
        } else {
            builder.setNegativeButton(left, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.leftClick();
                }
            }).setPositiveButton(right, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.rightClick();
                }
            });
        }
        builder.show();
    }

    /**
     * A title, a message and one button, which answers as the right one.
     */
    public void showDialog(Activity activity, String title, String message, String button, final DialogClickListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.rightClick();
            }
        }).show();
    }
}
