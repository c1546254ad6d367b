/*
 * Gives one shared debug tracer, created on the first call to Instance(). Instance() is
 * synchronized, so two threads cannot each create an object. The trace and group methods have
 * empty bodies, so calling them does nothing, and ENABLE is a compile-time false.
 */
package com.raltanor.headportrait.community.util;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.SystemBlackToast;

import java.util.HashMap;

public class DebugTraceUtil {

    private static DebugTraceUtil instance;

    private DebugTraceUtil() {

    }

    public static final boolean ENABLE = false;

    public static synchronized DebugTraceUtil Instance() {
        if (instance == null) {
            instance = new DebugTraceUtil();
        }
        return instance;
    }

    // TraceTime
    private HashMap<String, Long> startMap;

    public void StartTraceTime(String msg) {
    }

    public void TraceTime(String msg) {
    }

    ////////////////
    private HashMap<String, Long> groupMap;
    private long groupTotalTime;
    private int groupTotalCount;

    public void GroupStart() {
    }

    public void GroupTimeStart(String msg) {
    }

    public void GroupTimeEnd(String msg) {
    }

    public void TraceGroup() {
    }


    /**
     * A Runnable that shows msg in a SystemBlackToast built with the application context, so it
     * needs no Activity reference to run.
     */
    static class ShowToastTask implements Runnable {
        final DebugTraceUtil debugTraceUtil;
        final String msg;

        ShowToastTask(DebugTraceUtil debugTraceUtil, String str) {
            this.debugTraceUtil = debugTraceUtil;
            this.msg = str;
        }

        @Override
        public void run() {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), this.msg);
        }
    }
}
