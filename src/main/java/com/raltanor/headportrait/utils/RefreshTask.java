/*
 * On each timer run, posts an empty message to owner's handler.
 */
package com.raltanor.headportrait.utils;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    TestUtil22 owner;
    @Override
    public void run() {

        owner.handler.sendEmptyMessage(0);

    }
}
