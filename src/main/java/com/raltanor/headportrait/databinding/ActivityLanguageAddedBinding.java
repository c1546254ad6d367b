/*
 * Gives an activity typed, final references to nine views of one layout, built on the androidx
 * ViewDataBinding base so code can reach each view through a field instead of looking it up by id.
 * The class is abstract: a concrete subclass calls the protected constructor once with the views
 * it has found, and the fields never change after that.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.common.view.CustomToolbar;

public abstract class ActivityLanguageAddedBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout addLanguage;

    @NonNull
    public final TextView chooseText;

    @NonNull
    public final RelativeLayout enableMultilingualLayout;

    @NonNull
    public final ImageView enableMultilingualIcon;

    @NonNull
    public final EditText testEditText;

    @NonNull
    public final Switch enableMultilingualSwitch;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final CustomToolbar titleView;
    protected ActivityLanguageAddedBinding(Object bindingComponent, View root, int localFieldCount
        , RelativeLayout addLanguage, TextView chooseText, RelativeLayout enableMultilingualLayout
        , ImageView enableMultilingualIcon, EditText testEditText, Switch enableMultilingualSwitch
        , RecyclerView recyclerView, CoordinatorLayout rootLayout, CustomToolbar titleView
    ) {
        // The base class is set up first with the binding component, root view and count of
        // observed local fields, and only then are the view fields assigned.
        super(bindingComponent, root, localFieldCount);
        this.addLanguage = addLanguage;
        this.chooseText = chooseText;
        this.enableMultilingualLayout = enableMultilingualLayout;
        this.enableMultilingualIcon = enableMultilingualIcon;
        this.testEditText = testEditText;
        this.enableMultilingualSwitch = enableMultilingualSwitch;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
    }

}
