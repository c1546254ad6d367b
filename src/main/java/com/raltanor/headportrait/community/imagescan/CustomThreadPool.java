/*
 * Provides a lazily created, synchronized singleton that hands out a shared fixed pool of two
 * threads, so at most two submitted tasks run at once.
 */
package com.raltanor.headportrait.community.imagescan;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomThreadPool {
    public CustomThreadPool() {
        limitedTaskExecutor = Executors.newFixedThreadPool(2);
    }
    private static CustomThreadPool instance;

    public static synchronized CustomThreadPool GetInstance() {
        if (instance == null) {
            instance = new CustomThreadPool();
        }
        return instance;
    }

    private static ExecutorService limitedTaskExecutor;
    public ExecutorService getExecutorService() {
        // The pool is recreated only if the static field is null, since the constructor already
        // sets it.
        if(limitedTaskExecutor==null){
            limitedTaskExecutor = Executors.newFixedThreadPool(2);
        }
        return limitedTaskExecutor;
    }
}
