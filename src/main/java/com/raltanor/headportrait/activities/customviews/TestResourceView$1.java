package com.raltanor.headportrait.activities.customviews;

import android.view.View;

import com.raltanor.headportrait.utils.Util;

class TestResourceView$1
implements View.OnClickListener {
    TestResourceView testResourceView;

    TestResourceView$1() {
    }

    /**
     * Sets the test flag for each button id that matches the clicked view, then hides the panel
     * whatever was clicked.
     */
    @Override
    public void onClick(View view) {
        int n;
        for (n = 0; n < TestResourceView.buttonIds.length; ++n) {
            if (TestResourceView.buttonIds[n] != view.getId()) continue;
            // Cases 0 to 2 continue past the sticker line; only case 3 falls out of the switch to
            // reach it.
            switch (n) {
                default: {
                    continue;
                }
                case 0: {
                    Util.testComic = true;
                    continue;
                }
                case 1: {
                    Util.testEmoticon = true;
                    continue;
                }
                case 2: {
                    Util.testMakeup = true;
                    continue;
                }
                case 3: 
            }
            Util.testSticker = true;
        }
        this.testResourceView.setVisible(false);
    }
}
