/*
 * Lets a web page pick a picture: showPicChooser opens a two-item dialog (take a picture or choose
 * from the album), and the chosen item starts WebGetPicActivity for a result with the picture
 * source passed as an int extra.
 */
package com.raltanor.headportrait.ecommerce.cash.cashutils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.MaterialDialogUtils;

/**
 * 提供给H5获取图片的工具类
 */
public class WebGetPicUtils {
    /**
     * Extra key that carries the picture source type to WebGetPicActivity.
     */
    public static String selectTypeExtra = "select_type";

    public static void showPicChooser(final Activity activity) {
        MaterialDialogUtils.createBuilder(activity)
                .setTitle(activity.getResources().getText(R.string.select_pic_title))
                .setItems(new CharSequence[]{activity.getResources().getText(R.string.newfaceedit_takeapic), activity.getResources().getText(R.string.select_album)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 (take a picture) maps to type 1 and item 1 (album) maps to type
                        // 2. Any other index starts nothing, but the dialog is dismissed in every
                        // case.
                        if (which == 0) {
                            startWebGetPicActivity(activity, 1);
                        } else if (which == 1) {
                            startWebGetPicActivity(activity, 2);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    private static void startWebGetPicActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, WebGetPicActivity.class);
        intent.putExtra(selectTypeExtra, type);
        // The result returns to the calling activity's onActivityResult with request code 201, so
        // that handler has to check for this same code.
        activity.startActivityForResult(intent, 201);
    }
}
