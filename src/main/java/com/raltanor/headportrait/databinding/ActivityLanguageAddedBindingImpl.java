/*
 * Connects the language-adding screen's layout to its binding without any bound variables. A
 * static table pairs each view id with a slot. mapBindings fills a nine-entry array, with the root
 * in slot 0 and the listed views in slots 1 to 8, and the constructor hands those entries to the
 * superclass. dirtyFlags records whether a rebind is pending, and executeBindings only clears it
 * because nothing is written to the views.
 */
package com.raltanor.headportrait.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltanor.headportrait.R;

public class ActivityLanguageAddedBindingImpl extends ActivityLanguageAddedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // Slot numbers are indexes into the bindings array. Slot 0 is kept for the root, so the
        // ids start at 1.
        viewIds.put(R.id.title_view, 1);
        viewIds.put(R.id.enable_multilingual, 2);
        viewIds.put(R.id.enable_multilingual_icon, 3);
        viewIds.put(R.id.multilingual_switch, 4);
        viewIds.put(R.id.add_language, 5);
        viewIds.put(R.id.choose_text, 6);
        viewIds.put(R.id.et_test, 7);
        viewIds.put(R.id.recycler_view, 8);
    }

    public ActivityLanguageAddedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size, the root plus the eight ids registered above. It must be larger
        // than every slot number, or mapBindings would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIds));
    }

    private ActivityLanguageAddedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts go by slot: 5 add_language, 6 choose_text, 2 enable_multilingual, 3 its icon, 7
        // et_test, 4 multilingual_switch, 8 recycler_view, 0 the root and 1 title_view. They are
        // listed in the order the superclass constructor declares them. The leading 0 is the count
        // of observable fields, of which there are none.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.EditText) bindings[7]
                , (android.widget.Switch) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (com.raltanor.common.view.CustomToolbar) bindings[1]
        );
        // Clears the root's tag after mapBindings has read it; setRootTag then records this
        // binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts at -1, all bits set, until invalidateAll in the constructor sets it to 1. Any
     * non-zero value means a rebind is pending.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the same lock that executeBindings and hasPendingBindings take, so a
            // pending flag is not lost between them.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are registered, so no change is ever reported as needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the pending flag; there are no expressions to evaluate.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as handled but stores nothing.
        return true;
    }
}
