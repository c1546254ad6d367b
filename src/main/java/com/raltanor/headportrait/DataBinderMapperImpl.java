/*
 * Resolves a layout resource id and an inflated root view into the matching generated binding
 * object for six layouts, and answers the reverse lookups the data binding runtime asks for. The
 * static layoutIds table turns each layout resource id into a small local number that selects a
 * switch case. The view's tag must then equal the expected "layout/<name>_0" string before the
 * binding is built. getLayoutId goes the other way, from tag to layout id, through
 * InnerLayoutIdLookup, and collectDependencies adds the library's base adapters mapper.
 */
package com.raltanor.headportrait;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltanor.headportrait.databinding.ActivityLanguageAddedBindingImpl;
import com.raltanor.headportrait.databinding.ActivityLanguageChooseBindingImpl;
import com.raltanor.headportrait.databinding.ViewholderAddedChildBindingImpl;
import com.raltanor.headportrait.databinding.ViewholderAddedMultiBindingImpl;
import com.raltanor.headportrait.databinding.ViewholderAddedSingleBindingImpl;
import com.raltanor.headportrait.databinding.ViewholderChooseSingleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

    /**
     * Keys are layout resource ids and values run from 1 to 6. Zero stays free because
     * SparseIntArray.get returns 0 for a missing key, which getDataBinder reads as "not one of
     * these layouts".
     */
    private static final SparseIntArray layoutIds;

    static
    {
        layoutIds = new SparseIntArray(6);
        // Each local number must match a case label in getDataBinder. Adding a layout means adding
        // an entry here, a case there and a tag in InnerLayoutIdLookup.
        layoutIds.put(R.layout.activity_language_added, 1);
        layoutIds.put(R.layout.activity_language_choose, 2);
        layoutIds.put(R.layout.viewholder_added_child, 3);
        layoutIds.put(R.layout.viewholder_added_multi, 4);
        layoutIds.put(R.layout.viewholder_added_single, 5);
        layoutIds.put(R.layout.viewholder_choose_single, 6);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.viewholder_added_multi gives 4, while an id from any other layout
        // gives 0, skips the block and ends at return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A missing tag throws instead of returning null, so a wrongly inflated view is
            // reported at once.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case 1
                        : {
                    // The tag must match exactly, including the _0 suffix. A view with the right
                    // layout id but another tag throws IllegalArgumentException naming the
                    // received value.
                    if ("layout/activity_language_added_0".equals(tag)) {
                        return new ActivityLanguageAddedBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_language_added is invalid. Received: " + tag);
                }
                case 2
                        : {
                    if ("layout/activity_language_choose_0".equals(tag)) {
                        return new ActivityLanguageChooseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_language_choose is invalid. Received: " + tag);
                }
                case 3
                        : {
                    if ("layout/viewholder_added_child_0".equals(tag)) {
                        return new ViewholderAddedChildBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for viewholder_added_child is invalid. Received: " + tag);
                }
                case 4
                        : {
                    if ("layout/viewholder_added_multi_0".equals(tag)) {
                        return new ViewholderAddedMultiBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for viewholder_added_multi is invalid. Received: " + tag);
                }
                case 5
                        : {
                    if ("layout/viewholder_added_single_0".equals(tag)) {
                        return new ViewholderAddedSingleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for viewholder_added_single is invalid. Received: " + tag);
                }
                case 6
                        : {
                    if ("layout/viewholder_choose_single_0".equals(tag)) {
                        return new ViewholderChooseSingleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for viewholder_choose_single is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids absent from layoutIds.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only views[0]'s tag is checked. For the six layouts the method either throws on a null
        // tag or falls through to return null, because no case here builds a binding from several
        // root views.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for any id other than 0, the only key InnerBrLookup holds.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the lookup. An unknown tag also ends as 0 because
        // HashMap.get returns null and the ternary maps that to 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * The table is built when this nested class is first initialized, which happens on the first
     * convertBrIdToString call.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * These tag strings must be identical to those compared in getDataBinder, or a layout
         * would resolve in one direction and not in the other.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

        static {
            sKeys.put("layout/activity_language_added_0", R.layout.activity_language_added);
            sKeys.put("layout/activity_language_choose_0", R.layout.activity_language_choose);
            sKeys.put("layout/viewholder_added_child_0", R.layout.viewholder_added_child);
            sKeys.put("layout/viewholder_added_multi_0", R.layout.viewholder_added_multi);
            sKeys.put("layout/viewholder_added_single_0", R.layout.viewholder_added_single);
            sKeys.put("layout/viewholder_choose_single_0", R.layout.viewholder_choose_single);
        }
    }
}
