/*
 * Thread that calls EntryActivity.enterNewCartoon with the activity, two flags and listener, all
 * of which must be set in its fields before start.
 */
package com.raltanor.headportrait.activities;

import android.app.Activity;

final class EntryActivity$19
extends Thread {
    Activity activity;
    boolean flagOne;
    boolean flagTwo;
    OnEnterFunctionListener listener;

    EntryActivity$19() {
    }

    @Override
    public void run() {
        EntryActivity.enterNewCartoon(this.activity, this.flagOne, this.flagTwo, this.listener);
    }
}
