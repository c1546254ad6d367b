/*
 * Sleeps about 300 ms on the running thread, ignoring any interruption, then calls onReady on
 * server, which must be set first.
 */
package com.raltanor.headportrait.ecommerce.fake;

/**
 * 等待 300 毫秒后回调 FakeServer
 */

class FakeServerReadyTask implements Runnable {
    FakeServer server;

    @Override
    public void run() {
        try {
            Thread.sleep(300l);
        } catch (Exception e) {
        }
        server.onReady();
    }
}
