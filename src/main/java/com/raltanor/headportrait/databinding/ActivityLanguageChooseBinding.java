/*
 * Holds final references to a list view, the root layout and a toolbar on top of ViewDataBinding;
 * an abstract class, so a concrete subclass supplies the views once through the protected
 * constructor.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.common.view.CustomToolbar;

public abstract class ActivityLanguageChooseBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final CustomToolbar toolbar;
    protected ActivityLanguageChooseBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView, CoordinatorLayout rootLayout, CustomToolbar toolbar
    ) {
        // The base class receives the binding component, root and local field count before the
        // three views are stored.
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }

}
