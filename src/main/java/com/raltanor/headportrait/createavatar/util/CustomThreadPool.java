/*
 * Hands out one lazily created instance through a synchronized getter; its executor is a fixed
 * pool of two threads, and getExecutor builds a new pool if the static field is null.
 */
package com.raltanor.headportrait.createavatar.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomThreadPool {

    private static ExecutorService executor;

    private static CustomThreadPool instance = null;

    public CustomThreadPool() {
        executor = Executors.newFixedThreadPool(2);
    }

    public static synchronized CustomThreadPool getInstance() {
        if(instance == null) {
            instance = new CustomThreadPool();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        if(executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
        return executor;
    }
}
