/*
 * Runs Runnables on one shared fixed pool of eight threads. getInstance creates the single
 * instance lazily under the class lock, and execute submits each task to the static executor.
 */
package com.raltanor.common.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkerThreadPool {
    private WorkerThreadPool() {
    }

    private static WorkerThreadPool instance = null;
    private final static ExecutorService executor = Executors.newFixedThreadPool(8);
    private static Object lock = new Object();

    public static synchronized WorkerThreadPool getInstance() {
        if (instance == null) {
            instance = new WorkerThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // submit returns a Future that is dropped here, so an exception thrown by the task stays
        // inside that Future.
        executor.submit(runnable);
    }
}
