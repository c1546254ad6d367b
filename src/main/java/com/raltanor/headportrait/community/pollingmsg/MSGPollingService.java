/*
 * Keeps a polling loop alive in a background thread of an Android Service. Each start command
 * replaces that thread; the thread builds one MessageSendBean, then every 25 seconds, while the
 * network is up, AllJsonURLRequest.IsInited is true and PackageAndComponentInfoSingleton's app
 * check passes, it requests tasks when Util.taskRequestEnabled and runs DataManager's class update
 * check. The runnable's pollingTag is the shared stop signal: clearing it and then interrupting
 * the thread ends the loop without waiting out the sleep. Bound clients reach the service through
 * LocalBinder, and onCreate publishes it in the static instance.
 */
package com.raltanor.headportrait.community.pollingmsg;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.raltanor.datas.listeners.OnGetClassUpdateListener;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.beanmall.request.GetTaskRequest;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.CommunityNotificationBean;
import com.raltanor.headportrait.community.requestsendbean.MessageSendBean;
import com.raltanor.headportrait.community.util.PackageAndComponentInfoSingleton;
import com.raltanor.headportrait.community.util.RequestCommonUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

public class MSGPollingService extends Service {
    /**
     * Set in onCreate and not cleared here; stopMsgPollingService stops the service through it.
     */
    public static MSGPollingService instance;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Sleep between passes in milliseconds: 25000 ms is 25 s, added after each pass's checks.
     */
    private static final int span_spleep = 25000;
    private Thread pollingThread;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        public MSGPollingService getServiceInstance() {
            return MSGPollingService.this;
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, repeats included, restarts polling; the earlier loop is told to
        // stop first.
        startThreadToPoll();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Requires onStartCommand to have run, as pollingThread is used without a null check; the tag
     * is cleared before the interrupt so the woken loop sees false and exits.
     */
    public void stopMsgPollingService() {
        setPollingTag(false);
        pollingThread.interrupt();
        instance.stopSelf();
    }

    public class MyRunnable implements Runnable {

        /**
         * Loop condition; false at construction, so the loop only runs once setPollingTag(true)
         * has set it before the thread starts.
         */
        public boolean pollingTag = false;

        @Override
        public void run() {

            try {
                Print.i("MSGPollingService", "", "thread" + "..name.1.:" + Thread.currentThread().getName());
                UserInfoManager.instance().getUserToken();
                new MessageSendBean(CrashApplicationLike.getContext(), CommunityNotificationBean.class, null, RequestCommonUtil.getUri(108200), null);

                Print.i("MSGPollingService", "", "thread" + "..name.2.:" + Thread.currentThread().getName());

                // With Util.pollingDisabled set, the loop body never runs and the thread ends
                // after the request built above.
                if (Util.pollingDisabled) {
                    pollingTag = false;
                }
                int count = 0;
                while (pollingTag) {
                    Print.i("MSGPollingService", "", "thread" + "..name.3.:" + Thread.currentThread().getName());
                    Print.i("MSGPollingService", "", Thread.currentThread().getName() + "thread" + "..is....running......count=" + (count++));

                    boolean phoneAvailable = GetPhoneInfo.isNetworkAvailable();

                    //查询任务
                    if (phoneAvailable && AllJsonURLRequest.IsInited) {
                        if (PackageAndComponentInfoSingleton.getInstance().isInTelreVanApp()) {
                            if (Util.taskRequestEnabled) {
                                new GetTaskRequest().requestBean(null);
                            }
                        }
                    }
                    if (phoneAvailable && AllJsonURLRequest.IsInited) {
                        if (PackageAndComponentInfoSingleton.getInstance().isInTelreVanApp()) {
                            //检查漫画更新
                            DataManager.Inst(CrashApplicationLike.getContext()).checkClassUpdate(CrashApplicationLike.getContext(), false, false, false,
                                    new OnGetClassUpdateListener() {
                                        @Override
                                        public void OnSuccess(boolean isClassupdated, int StatusCode) {
                                            if (isClassupdated) {
                                                SharedPreferencesManager.getInstance().setBoolean("comic_need_update", true);
                                                if (MyActivityGroup.instance != null) {
                                                    if (MyActivityGroup.instance.updateNotifier != null) {
                                                        MyActivityGroup.instance.updateNotifier.onComicUpdate();
                                                    }
                                                }
                                            }
                                        }
                                    });
                        }
                    }

                    // An interrupt that arrived during a pass leaves the interrupt status set, so
                    // sleep throws at once; the exception is only printed, and the while test then
                    // ends the loop if the tag was cleared.
                    try {
                        Thread.sleep(span_spleep);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public MyRunnable runnable;

    /**
     * The old runnable's tag is cleared before the field is replaced, because setPollingTag acts
     * on whichever runnable the field holds at the time.
     */
    private void startThreadToPoll() {
        if (pollingThread != null) {
            setPollingTag(false);
            pollingThread.interrupt();
            Print.i("MSGPollingService", "", "..!!!!!!!!!!!!!!!!!.......pollingThread:" + Thread.currentThread().getName());
        }
        runnable = new MyRunnable();
        setPollingTag(true);
        pollingThread = new Thread(runnable);
        pollingThread.start();
    }

    /**
     * Does nothing until startThreadToPoll has created a runnable.
     */
    public void setPollingTag(boolean tag) {
        if (runnable != null) {
            runnable.pollingTag = tag;
        }
    }
}
