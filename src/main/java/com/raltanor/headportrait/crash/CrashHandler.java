package com.raltanor.headportrait.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Trigger;
import com.raltanor.headportrait.crash.Util.OperateMethodUtil;
import com.raltanor.headportrait.crash.service.CrashLogJobService;
import com.raltanor.headportrait.crash.service.CrashLogService;

/**
 * Catches what no thread handles: the crash is written to the crash log folder and its upload is
 * started (CrashLogService, or CrashLogJobService from Android O), then the default handler ends
 * the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            OperateMethodUtil.saveErrorToFile(OperateMethodUtil.toJsonString(OperateMethodUtil.buildCrashLogInfo(
                    thread.getName(), throwable.getClass().getName(), OperateMethodUtil.getStackTraceText(throwable))));
            startUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    public void startUpload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
            dispatcher.mustSchedule(dispatcher.newJobBuilder()
                    .setService(CrashLogJobService.class)
                    .setTag("crashLogJob")
                    .setTrigger(Trigger.executionWindow(0, 1))
                    .build());
        } else {
            context.startService(new Intent(context, CrashLogService.class));
        }
    }
}
