/*
 * Binds a RelativeLayout-rooted row holding two ImageViews, a TextView and a RecyclerView, each
 * found by id. The public constructor has ViewDataBinding.mapBindings fill a five-slot array from
 * the root. The private constructor casts slots 1 to 4 into the superclass fields and slot 0 into
 * rootLayout. Rebind state lives in dirtyFlags, which invalidateAll sets, executeBindings clears
 * and hasPendingBindings tests, each under the instance lock.
 */
package com.raltanor.headportrait.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltanor.headportrait.R;

public class ViewholderAddedMultiBindingImpl extends ViewholderAddedMultiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is the bindings slot cast in the private constructor: 1 drag icon ImageView,
        // 2 remove ImageView, 3 RecyclerView, 4 TextView.
        sViewsWithIds.put(R.id.drag_icon, 1);
        sViewsWithIds.put(R.id.removeBtn, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.layoutSetName, 4);
    }

    /**
     * All bits stay set until invalidateAll() in the constructor sets 0x1; executeBindings() is the only path back to 0.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ViewholderAddedMultiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: index 0 for the root RelativeLayout plus the four ids mapped in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ViewholderAddedMultiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so bindings[4] (the
        // TextView) goes second and bindings[3] (the RecyclerView) goes third.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.ImageView) bindings[2]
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
