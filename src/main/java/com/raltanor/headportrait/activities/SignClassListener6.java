/*
 * Adds no behavior of its own; it ties CreateActivity's sticker-class title listener to one title
 * view, adapter and list.
 */
package com.raltanor.headportrait.activities;

import com.raltanor.headportrait.text.adapter.CreateBaseAdapter;
import com.raltanor.headportrait.text.classes.StickerClassTitleView;

import it.sephiroth.android.library.widget.HListView;

class SignClassListener6 extends CreateActivity.SignClassTitleViewListener {

    SignClassListener6(CreateActivity activity, StickerClassTitleView moreTitle, CreateBaseAdapter adapter, HListView listView) {
        // The superclass is an inner class of CreateActivity, so it needs the enclosing activity
        // instance.
        activity.super(moreTitle, adapter, listView);
    }
}
