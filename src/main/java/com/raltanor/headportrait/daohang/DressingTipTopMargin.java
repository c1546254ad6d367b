/*
 * Sets the top margin of the dressing button tip so it sits 6 dip below the status bar. The fields
 * view and activity must be assigned before run is called.
 */
package com.raltanor.headportrait.daohang;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.utils.bases.ScreenConstants;

final class DressingTipTopMargin implements Runnable {
    View view;
    Activity activity;

    @Override
    public void run() {
        View tipView = view.findViewById(R.id.dressing_btn_tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        int statusBarHeight = ScreenConstants.getStatusBarHeight(activity);

        // On KitKat and older the status bar height is ignored. Example: a 72 px status bar on API
        // 21 at density 3 gives 72 + 18 = 90 px.
        int margin = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 0 : statusBarHeight;
        margin += DisplayUtil.dip2px(activity, 6.0F);
        layoutParams.topMargin = margin;
        tipView.setLayoutParams(layoutParams);
    }
}
