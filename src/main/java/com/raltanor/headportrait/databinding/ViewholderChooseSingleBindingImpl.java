/*
 * Binds a RelativeLayout-rooted row with an ImageView, two TextViews and a ProgressBar found by
 * id. The public constructor has ViewDataBinding.mapBindings fill a five-slot array from the root.
 * The private constructor casts slot 0 to rootLayout and slots 1 to 4 into the superclass fields.
 * dirtyFlags tracks pending rebinds: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it, each under the instance lock.
 */
package com.raltanor.headportrait.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltanor.headportrait.R;

public class ViewholderChooseSingleBindingImpl extends ViewholderChooseSingleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is a bindings slot: 1 check icon, 2 progress bar, 3 display name, 4 layout
        // set name; the private constructor casts by these indices.
        sViewsWithIds.put(R.id.checkIcon, 1);
        sViewsWithIds.put(R.id.loading_progress_bar, 2);
        sViewsWithIds.put(R.id.displayName, 3);
        sViewsWithIds.put(R.id.layoutSetName, 4);
    }

    /**
     * Nonzero means a rebind is pending. The constructor's invalidateAll replaces the initial -1
     * with 0x1, and executeBindings writes 0.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ViewholderChooseSingleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ViewholderChooseSingleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: checkIcon comes from slot 1,
        // displayName from 3, layoutSetName from 4, and loadingProgressBar from 2.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ProgressBar) bindings[2]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    /**
     * @return true if bindings are pending.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
