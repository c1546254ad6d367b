package com.raltanor.headportrait.datapicker.listener;

import com.raltanor.headportrait.datapicker.view.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
