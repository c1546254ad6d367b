package com.raltanor.headportrait.activities.defineinterface;

import android.view.View;

/**
 * Item click callback for recycler views.
 */
public interface IRecyclerItemClickListener {
    /**
     * Callback for a tap on a list row; position is the row's index in the list.
     */
    void onItemClick(View v, int position);
}
