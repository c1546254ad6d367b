package com.raltanor.headportrait.utils.custom;

import android.app.Activity;
import android.view.View;

class ItemPicker$2 implements View.OnClickListener
{

    /**
     * Cancel button. It hides the picker through startHide and then reports onCancel to the
     * listener.
     */
    public void onClick(View view)
    {
        ItemPicker.startHide(picker, activity, btnCancel, heightView, maskView, listener);
        if(listener != null)
            listener.onCancel();
    }

    Activity activity;
    ItemPicker.ISelListener listener;
    ItemPicker picker;
    View btnCancel;
    View heightView;
    View maskView;
}
