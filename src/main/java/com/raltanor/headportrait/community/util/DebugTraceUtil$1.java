package com.raltanor.headportrait.community.util;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.SystemBlackToast;

/**
 * Runnable that shows the message captured at construction in a SystemBlackToast when run.
 */
class DebugTraceUtil$1 implements Runnable {
    final DebugTraceUtil debugTraceUtil;
    final String msg;

    DebugTraceUtil$1(DebugTraceUtil debugTraceUtil, String str) {
        this.debugTraceUtil = debugTraceUtil;
        this.msg = str;
    }

    @Override
    public void run() {
        new SystemBlackToast(CrashApplicationLike.getAppContext(), this.msg);
    }
}
