package com.raltanor.headportrait.album;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * The older album's done button: the picked photos' files go back to the screen that opened the
 * album, and it closes; with none picked it stays.
 */
public class DoneClickListener implements View.OnClickListener {
    public static final String EXTRA_PHOTOS = "photos";
    private final AlbumActivity activity;

    public DoneClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        handBack(activity);
    }

    static void handBack(AlbumActivity activity) {
        if (SelectionManager.selected.isEmpty()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Photo photo : SelectionManager.selected) {
            paths.add(photo.getPath());
        }
        SelectionManager.clear();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(activity.extras == null ? new android.os.Bundle() : activity.extras)
                .putStringArrayListExtra(EXTRA_PHOTOS, paths));
        activity.finish();
    }
}
