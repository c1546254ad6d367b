package com.raltanor.headportrait.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A tap on a photo of the older album: while photos are being picked it picks the photo or puts it
 * back; otherwise the photo alone is handed back, as the done button hands back the picked ones.
 */
public class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final AlbumActivity activity;

    public GridItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Photo photo = (Photo) parent.getItemAtPosition(position);
        if (activity.multiSelect || SelectionManager.active) {
            SelectionManager.toggle(photo, (BaseAdapter) parent.getAdapter());
            return;
        }
        SelectionManager.selected.add(photo);
        DoneClickListener.handBack(activity);
    }
}
