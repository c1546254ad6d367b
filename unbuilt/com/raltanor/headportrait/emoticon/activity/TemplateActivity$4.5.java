package com.raltanor.headportrait.emoticon.activity;

import androidx.viewpager2.widget.ViewPager2;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

class TemplateActivity$4 extends BaseReqListener {

    // Returns the activity's pager, or null when the flag check does not pass.
    public static ViewPager2 getViewPager2(Object obj) {
        // obj is cast only when level is at most zero; otherwise any object, even null, is
        // accepted.
        return BranchFlags.level()
                <= 0 ? ((TemplateActivity) obj).viewPager2 : null;
    }

    /**
     * Every failure type is ignored here.
     */
    @Override
    public void onFail(ServerErrorTypes type) {}
}
