/*
 * Runs each submitted task on one shared cached thread pool that starts threads as needed and
 * reuses idle ones.
 */
package com.raltanor.headportrait.camera.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
