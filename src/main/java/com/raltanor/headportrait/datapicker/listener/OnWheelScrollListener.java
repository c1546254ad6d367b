package com.raltanor.headportrait.datapicker.listener;

import com.raltanor.headportrait.datapicker.view.WheelView;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
