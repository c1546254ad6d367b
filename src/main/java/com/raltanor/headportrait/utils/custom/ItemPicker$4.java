package com.raltanor.headportrait.utils.custom;

import android.app.Activity;
import android.view.View;

class ItemPicker$4
    implements View.OnClickListener
{

    /**
     * Hides without reporting a choice. The listener gets only the delayed onCancel from the hide.
     */
    public void onClick(View view)
    {
        ItemPicker.startHide(picker, activity, btnCancel, heightView, maskView, listener);
    }

    Activity activity;
    ItemPicker.ISelListener listener;
    ItemPicker picker;
    View btnCancel;
    View heightView;
    View maskView;
}
