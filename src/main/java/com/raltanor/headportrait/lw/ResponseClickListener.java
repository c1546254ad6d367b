package com.raltanor.headportrait.lw;

import android.view.View;

/**
 * The show button sends the request component of the response screen.
 */
class ResponseClickListener implements View.OnClickListener {
    final LwResponceActivity activity;

    ResponseClickListener(LwResponceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendReqComponent(v);
    }
}
