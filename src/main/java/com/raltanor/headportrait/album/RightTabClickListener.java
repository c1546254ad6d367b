package com.raltanor.headportrait.album;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

/**
 * The right tab: shows the saved photos from their first page, in single mode.
 */
public class RightTabClickListener implements View.OnClickListener {
    private final PortfolioActivity activity;
    private final View divider;
    private final ImageView back;
    private final ImageView tab1;
    private final ImageView tab2;

    public RightTabClickListener(PortfolioActivity activity, View divider, ImageView back, ImageView tab1, ImageView tab2) {
        this.activity = activity;
        this.divider = divider;
        this.back = back;
        this.tab1 = tab1;
        this.tab2 = tab2;
    }

    @Override
    public void onClick(View view) {
        ModeToggleClickListener.applyMode(activity, back, false, false);
        // single mode's divider, as initViews draws it for page mode 200
        divider.setBackgroundColor(Color.rgb(255, 255, 255));
        tab1.setSelected(false);
        tab2.setSelected(true);
        activity.emptyHint.setVisibility(View.GONE);
        PortfolioActivity.currentPageIndex = 0;
        activity.loadPhotoPages();
    }
}
