/*
 * On click, cancels the dialog from NewbieGuideUtil. Only when layoutResId is
 * R.layout.newbie_guide_model_change_head_anim does it also reset
 * NewbieGuideUtil.modelChangeGuideShown to false.
 */
package com.raltanor.common.utils;

import android.view.View;

import com.raltanor.headportrait.R;

class GuideDismissListener implements View.OnClickListener{
    int layoutResId;

    @Override
    public void onClick(View v) {
        NewbieGuideUtil.getDialog().cancel();
        if (layoutResId == R.layout.newbie_guide_model_change_head_anim) NewbieGuideUtil.modelChangeGuideShown = false;
    }
}
