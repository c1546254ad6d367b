package com.raltanor.headportrait.emoticon.activity;

import androidx.viewpager2.widget.ViewPager2;
import com.raltanor.networks.listeners.BaseReqListener;

class TemplateActivity$4 extends BaseReqListener {

    // Moves the given ViewPager2 to page i unless the gate reports a positive count.
    public static void setCurrentPage(Object o,
                                      int i,
                                      boolean b) {
        // A positive lock count drops the page change outright; it is not queued or retried.
        if (CallGate.getLockCount() > 0) {
            return;
        }
        ((ViewPager2) o).setCurrentItem(i, b);
    }
}
