/*
 * When run, shows str in a SystemBlackToast built with the application context; str is read at
 * that moment.
 */
package com.raltanor.common.utils;

import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.crash.CrashApplicationLike;

class DebugToastRunnable implements Runnable {
    String str;

    @Override
    public void run() {
        new SystemBlackToast(CrashApplicationLike.getAppContext(), str);
    }
}
