/*
 * Shows the change-avatar dialog and opens the crop screen with the chosen source.
 * updateHeadDialog logs a click event, stores the listener in the static updateHeadListener,
 * replacing any earlier one, and offers two items. Picking an item logs its own event and calls
 * startCropActivity with the matching code. ImageDownListenre declares a success callback that
 * takes a path and a fail callback.
 */
package com.raltanor.headportrait.set.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.raltanor.common.dialog.MaterialDialogUtils;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.activity.SetHeadCropActivity;
import com.raltanor.headportrait.set.listener.UpdateHeadListener;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

public class ImageUtil {
    /**
     * These codes are sent only as the selectImage extra, not as request codes: 2 picks from the
     * album and 1 takes a photo.
     */
    private static final int CAPTURE_ACTIVITY_REQUEST_CODE = 1;
    private static final int IMAGE_ACTIVITY_REQUEST_CODE = 2;
    public static UpdateHeadListener updateHeadListener;

    public static void startCropActivity(Activity activity, int code) {
        Intent intent = new Intent(activity,
                SetHeadCropActivity.class);
        intent.putExtra("selectImage", code);
        // Started with startActivity, so no result comes back to the caller through
        // onActivityResult.
        activity.startActivity(intent);
    }

    public static void updateHeadDialog(final Activity activity, UpdateHeadListener listener) {
        updateHeadListener = listener;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("set_update_head", "click");
        Util.onEvent(activity, "event_set", "set_update_head", hashMap);
        MaterialDialogUtils.createBuilder(activity).setTitle(activity.getResources().getString(R.string.settings_update_head_tip))
                .setItems(new String[]{activity.getResources().getString(R.string.settings_choose_from_albums),activity.getResources().getString(R.string.altbum_take_from_camera_setting) }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the album item, the first string in the list; any other index, which
                // can only be 1, is the camera.
                if (which == 0) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("set_setting_album", "click");
                    Util.onEvent(activity, "event_set", "set_setting_album", hashMap);
                    startCropActivity(activity, IMAGE_ACTIVITY_REQUEST_CODE);
                } else {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("set_setting_carmer", "click");
                    Util.onEvent(activity, "event_set", "set_setting_carmer", hashMap);
                    startCropActivity(activity, CAPTURE_ACTIVITY_REQUEST_CODE);
                }
            }
        }).show();
    }


    //set head res
    public interface ImageDownListenre {
        void success(String path);

        void fail();
    }
}
