/*
 * Acts as a watchdog for one BaseRequest.postRequest call. It sleeps for the given number of
 * milliseconds, then closes and shuts down whatever client the request's httpClient field holds at
 * that moment.
 */
package com.raltanor.mshare.facebook;

import java.util.concurrent.TimeUnit;

// Shuts the request's client down once the timeout has elapsed.
class TimeoutThread extends Thread {
    final BaseRequest request;
    final long timeout;

    TimeoutThread(BaseRequest baseRequest, long l) {
        this.request = baseRequest;
        this.timeout = l;
    }

    public void run() {
        try {
            // An interrupt during this sleep throws InterruptedException, which the catch below
            // handles, so the shutdown is skipped when the request finishes in time.
            Thread.sleep(this.timeout);
            if (this.request.httpClient != null) {
                this.request.httpClient.getConnectionManager().closeExpiredConnections();
                this.request.httpClient.getConnectionManager().closeIdleConnections(1, TimeUnit.MILLISECONDS);
                this.request.httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
