/*
 * Logs one fixed debug message under tag "dq" each time run() is invoked.
 */
package com.raltanor.renderutils;

import android.util.Log;

class LogRunnable implements Runnable {
    @Override
    public void run() {
        Log.d("dq", "sdflsdjf");
    }
}
