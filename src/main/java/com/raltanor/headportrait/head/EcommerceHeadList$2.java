package com.raltanor.headportrait.head;

import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.bases.ScreenConstants;

class EcommerceHeadList$2 implements Runnable {

    EcommerceHeadList headList;
    float anchorX, anchorY;
    int width;

    @Override
    public void run() {
        RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, headList.activity.getResources().getDimensionPixelOffset(R.dimen.dimen_76_dip));

        // Both values at -1 mean no anchor, so the view is pinned to the bottom right.
        if (anchorX == -1 && anchorY == -1) {
            lLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lLayoutParams.rightMargin = headList.activity.getResources().getDimensionPixelOffset(R.dimen.dimen_47_dip);

        } else {

            int anchorWidth = headList.anchorView.getWidth();

            anchorWidth = width;
            int margin7 = (int) headList.activity.getResources().getDimension(R.dimen.dimen_7_dip);

            int screenWidth = SharedPreferencesManager.getInstance().getInt("screen_width");

            int fullWidth = screenWidth - margin7 * 2;

            // The width is capped to the screen width minus 7dip on each side.
            if (anchorWidth > fullWidth)
                anchorWidth = fullWidth;

            lLayoutParams.width = anchorWidth;

            // The view is placed 60px below the anchor. It is pulled up if a 140dip block would
            // pass the usable bottom, after subtracting the status bar and any smart bar.
            lLayoutParams.topMargin = (int) anchorY + 60;


            int anchorHeight = headList.activity.getResources().getDimensionPixelOffset(R.dimen.dimen_140_dip);

            int fullHeight = ScreenConstants.getScreenHeight() - ScreenConstants.getScreenStatusBarHeight();
            if (ScreenConstants.hasSmartBar())
                fullHeight = fullHeight - ScreenConstants.getSmartBarHeight(headList.activity);

            if (lLayoutParams.topMargin + anchorHeight > fullHeight)
                lLayoutParams.topMargin = fullHeight - anchorHeight;

            // The view is centred on anchorX. With screen 1080, margin 14, width 800 and anchorX
            // 600, left is 600 - 400 - 14 = 186.
            anchorWidth = anchorWidth / 2;

            if (anchorX > anchorWidth + margin7)
                lLayoutParams.leftMargin = (int) (anchorX) - anchorWidth - margin7;
            else
                lLayoutParams.leftMargin = margin7;

            // If centring would overflow the right edge, the view is aligned to the right margin.
            if (anchorX + anchorWidth + margin7 > screenWidth)
                lLayoutParams.leftMargin = screenWidth - margin7 - anchorWidth * 2;

        }

        headList.anchorView.setLayoutParams(lLayoutParams);
    }
}
