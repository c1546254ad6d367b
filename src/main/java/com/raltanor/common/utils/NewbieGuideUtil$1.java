package com.raltanor.common.utils;

import android.view.View;

class NewbieGuideUtil$1 implements View.OnClickListener {
    int buttonId;
    @Override
    public void onClick(View v) {
        // Cancels the shared dialog before branching. getDialog() must not be null when a click
        // arrives.
        NewbieGuideUtil.getDialog().cancel();
        switch (buttonId) {
            case 2131624425:
                NewbieGuideUtil.setAgeDialogDismissed(false);
                break;
        }
    }
}
