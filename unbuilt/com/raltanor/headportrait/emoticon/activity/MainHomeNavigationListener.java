/*
 * Forwards bottom navigation selections to the home UI helpers: the resolver receives this
 * listener, and its result goes with the tapped item to the handler.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltanor.headportrait.emoticon.activity.ui.home.NavigationItemHandler;
import com.raltanor.headportrait.emoticon.activity.ui.home.NavigationTargetResolver;

public final class MainHomeNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainHomeActivity activity;

    public MainHomeNavigationListener(MainHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Per BottomNavigationView's contract, a true result from the handler marks the item selected,
     * while false leaves the selection unchanged.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Selection handling is delegated to the home UI helpers
        return NavigationItemHandler.handle(NavigationTargetResolver.resolve(this),
                item);
    }
}
