package com.raltanor.headportrait.utils.custom;

import android.app.Activity;
import android.view.View;

import com.raltanor.common.datapicker.control.GenderWheelMain;

class ItemPicker$3 implements View.OnClickListener
{

    /**
     * Confirm button. It starts the hide and reports the wheel's index through onSelect. The
     * hide's delayed task still calls onCancel about 300 ms later.
     */
    public void onClick(View view)
    {
        ItemPicker.startHide(picker, activity, btnCancel, heightView, maskView, listener);
        if(listener != null)
        {
            int i = wheel.getSelectedIndex();
            listener.onSelect(i);
        }
    }

    Activity activity;
    ItemPicker.ISelListener listener;
    ItemPicker picker;
    GenderWheelMain wheel;
    View btnCancel;
    View heightView;
    View maskView;
}
