package com.raltanor.headportrait.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A long press on a photo of the older album starts picking photos with it.
 */
public class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final AlbumActivity activity;

    public GridItemLongClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Photo photo = (Photo) parent.getItemAtPosition(position);
        if (!SelectionManager.selected.contains(photo)) {
            SelectionManager.toggle(photo, (BaseAdapter) parent.getAdapter());
        }
        return true;
    }
}
