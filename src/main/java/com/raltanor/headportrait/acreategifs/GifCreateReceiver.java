/*
 * Handles incoming broadcasts, and every intent returns without any effect.
 */
package com.raltanor.headportrait.acreategifs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GifCreateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Calling equals on the literal avoids a NullPointerException when getAction returns null.
        if ("ACTION_ADD_SHORTCUT".equals(intent.getAction())) {
        }
    }
}
