package com.raltanor.headportrait.bgManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * A type picked in the type list: the grid shows its items.
 */
class BgManagerListItemListener implements AdapterView.OnItemClickListener {

    private final BgManagerActivity activity;

    BgManagerListItemListener(BgManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.loadItemsForType();
    }
}
