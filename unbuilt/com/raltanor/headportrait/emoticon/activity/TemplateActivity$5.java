package com.raltanor.headportrait.emoticon.activity;

import androidx.viewpager2.widget.ViewPager2;
import com.raltanor.networks.listeners.BaseReqListener;

class TemplateActivity$5 extends BaseReqListener {

    /**
     * Returns the activity's third view pager while the count is positive, otherwise null.
     */
    public static ViewPager2 getViewPager(Object sourceHolder) {
        // The cast runs only for a positive count, and then sourceHolder must be a non-null
        // TemplateActivity.
        return PageCountProvider.getPageCount()
                > 0 ? ((TemplateActivity) sourceHolder).viewPager3 : null;
    }
}
