/*
 * Polls the queue-count endpoint on its own thread. Each loop iteration sends the stored request
 * bean as the "extend" JSON value, then waits 15 s on this thread's monitor before sending again.
 * Replies with Code 20 or 44 reach the listener only while the loop is still running; other codes,
 * null replies and request failures are dropped.
 */
package com.raltanor.headportrait.ecommerce.im.request;

import android.content.Context;

import com.raltanor.headportrait.ecommerce.im.request.bean.GetQueueCountBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestGetQueueCountBean;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

public class EnterQueueUtil extends Thread {
    public static int CODE_ENTER = 1000;
    public static int CODE_LEAVE = 1001;
    /**
     * 15 * 1000 = 15000 ms between successive requests.
     */
    private static int queueWaitTime = 15 * 1000;
    public Context context = null;
    private QueueCountLitener queueCountListener = null;
    /**
     * Volatile so that a stopLoop() call from another thread is seen both by run() and by reply
     * callbacks running on other threads.
     */
    private volatile boolean running;
    private RequestGetQueueCountBean queueCountRequest;

    public EnterQueueUtil(final Context context, RequestGetQueueCountBean queueCountRequest, QueueCountLitener queueCountListener) {
        this.context = context;
        this.queueCountListener = queueCountListener;
        this.queueCountRequest = queueCountRequest;
        this.running = true;
    }

    public void stopLoop() {
        // Nothing here wakes pauseFor, so run() returns only after the current 15 s wait has timed
        // out and the flag is checked again.
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            requestQueueCount();
        }
    }

    private void requestQueueCount() {
        try {
            Print.e("chenxi", "chenxi", "EnterQueueUtil()");

            MCRequestClient.newBuilder().url(NIConstants.IMgetQueueCount)
                    .setJsonObj("extend", queueCountRequest)
                    .listener(new BaseReqListener<GetQueueCountBean>() {
                        @Override
                        public void onSuccess(GetQueueCountBean result) {
                            handleQueueCount(result);
                        }

                        public void handleQueueCount(GetQueueCountBean queueCountBean) {
                            // Testing running here discards replies that arrive after stopLoop(),
                            // so the listener is not called once polling has been stopped.
                            if (queueCountBean == null || !running) {
                                return;
                            }
                            if (queueCountListener != null) {
                                if (queueCountBean.Code == 20) {
                                    queueCountListener.onQueueCount(queueCountBean);
                                } else if (queueCountBean.Code == 44) {
                                    queueCountListener.onQueueCount(queueCountBean);
                                }
                            }
                        }

                        @Override
                        public void onFail(ServerErrorTypes errorType) {

                        }
                    })
                    .build().startRequest();
            // The pause follows startRequest(), so one request is sent per wait period; an
            // exception before it skips the pause and the loop retries at once.
            pauseFor(EnterQueueUtil.queueWaitTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * wait() needs this object's monitor, hence synchronized; an interrupt only ends the current
     * wait early, and the loop keeps going.
     */
    private synchronized void pauseFor(long delayMillis) {
        try {
            this.wait(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public interface QueueCountLitener {
        public void onQueueCount(GetQueueCountBean queueCountBean);
    }
}
