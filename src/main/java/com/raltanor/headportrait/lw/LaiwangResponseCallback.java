package com.raltanor.headportrait.lw;

/**
 * Handed to the Laiwang API with a response to this app; the response ends the screen.
 */
class LaiwangResponseCallback {
    final LwResponceActivity activity;

    LaiwangResponseCallback(LwResponceActivity activity) {
        this.activity = activity;
    }

    void onResponse() {
        activity.finish();
    }
}
