package com.raltanor.common.datapicker.control;

import com.raltanor.headportrait.datapicker.listener.OnWheelChangedListener;
import com.raltanor.headportrait.datapicker.view.WheelView;

class GenderWheelMain$1 implements OnWheelChangedListener {
    GenderWheelMain outer;

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel positions are ignored; the listener, if set, is only told that a change happened.
        if (GenderWheelMain.getListener(this.outer) != null)
            GenderWheelMain.getListener(this.outer).onChanged();

    }
}
