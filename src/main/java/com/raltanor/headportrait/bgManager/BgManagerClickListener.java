package com.raltanor.headportrait.bgManager;

import android.content.Intent;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.ScoreBgsActivity;

/**
 * The two tabs: tab one shows the package types and their items here, tab two opens the backgrounds
 * won by score.
 */
class BgManagerClickListener implements View.OnClickListener {

    private final BgManagerActivity activity;

    BgManagerClickListener(BgManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateTabBackgrounds();
        v.setBackgroundResource(R.drawable.mybodybg_tabbg_left_sel);
        if (v == activity.tabTwo) {
            activity.startActivity(new Intent(activity, ScoreBgsActivity.class));
        } else {
            activity.loadItemsForType();
        }
    }
}
