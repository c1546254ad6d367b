package com.raltanor.headportrait.head.util;

import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.head.HeadInfo;

/**
 * The taps on the head manager's list (MyCharacterManagerActivity and its adapters); a listener
 * overrides the ones it handles.
 */
public interface ClickViewListener {
    default void onSyncClick(HeadInfo head, int index) {
    }

    default void onHeadClick(HeadInfo head, ImageView view, int index) {
    }

    default void onViewClick(View view) {
    }

    default void onLabelClick(HeadInfo head, int index) {
    }

    default void onSelectClick(HeadInfo head, int index) {
    }

    default void onUpdateClick(HeadInfo head, int index) {
    }

    /** An item's view was laid out (the list sizes its rows from it). */
    default void onItemLayout(View view) {
    }
}
