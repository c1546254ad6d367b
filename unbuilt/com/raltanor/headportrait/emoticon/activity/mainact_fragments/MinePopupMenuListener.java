/*
 * Forwards clicks on the mine fragment's popup menu to HomeMenuHandler, along with the target that
 * MenuCommentsHelper derives from this listener.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.raltanor.headportrait.emoticon.activity.comments.MenuCommentsHelper;
import com.raltanor.headportrait.emoticon.activity.ui.home.HomeMenuHandler;

public final class MinePopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MineFragment fragment;

    public MinePopupMenuListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The returned boolean tells PopupMenu whether the click was consumed.
        return HomeMenuHandler.handleMenuItemClick(MenuCommentsHelper.getMenuTarget(this), item);
    }
}
