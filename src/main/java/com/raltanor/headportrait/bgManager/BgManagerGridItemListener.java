package com.raltanor.headportrait.bgManager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * An item tapped in the grid is locked ("0") if it was unlocked ("1") and unlocked otherwise; the
 * tabs' counts follow. The states are stored when the screen closes.
 */
class BgManagerGridItemListener implements AdapterView.OnItemClickListener {

    private final BgManagerActivity activity;

    BgManagerGridItemListener(BgManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BgManagerItemData item = (BgManagerItemData) activity.selectedItems.get(position);
        item.setUnlockState("1".equals(item.getUnlockState()) ? "0" : "1");
        activity.countUnlocked();
        activity.handler.sendEmptyMessage(80010);
        activity.handler.sendEmptyMessage(80020);
        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
