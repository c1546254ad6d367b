/*
 * Runs owner's test-user check on each message, whatever its contents.
 */
package com.raltanor.headportrait.utils;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    TestUtil22 owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.checkTestUser();

    }
}
