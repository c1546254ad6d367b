/*
 * Turns the untyped success argument into a SortModel and hands it to the abstract
 * onConsigneeSelected.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.share.sortlistview.SortModel;

public abstract class OnConsigneeCallback extends BaseCallback {
    public abstract void onConsigneeSelected(SortModel consignee);

    @Override
    public void success(Object args) {
        // The cast throws ClassCastException if args is not a SortModel; a null argument passes
        // through as null.
        SortModel consignee = (SortModel) args;
        onConsigneeSelected(consignee);
    }
}
