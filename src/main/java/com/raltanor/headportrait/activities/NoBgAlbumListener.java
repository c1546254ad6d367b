/*
 * Keeps a non-null background-removed bitmap on CreateActivity and opens the album list marked
 * "from_sign"; a null result does nothing.
 */
package com.raltanor.headportrait.activities;

import android.content.Intent;
import android.graphics.Bitmap;

import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;

class NoBgAlbumListener implements MyActivityGroup.OnGetNoBgListener {
    CreateActivity activity;
    @Override
    public void onNoBgResult(Bitmap result) {
        if (null != result) {
            activity.customBgBitmap = result;
            Intent intent = new Intent(activity, AlbumListActivity.class);
            intent.putExtra("from_sign", "from_sign");
            // The intent is built with the assigned activity but started through the static
            // CreateActivity.instance.
            CreateActivity.instance.startActivity(intent);
        }
    }
}
