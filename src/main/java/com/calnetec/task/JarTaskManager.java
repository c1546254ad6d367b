package com.calnetec.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the jar builder's tasks one after another on a thread of its own.
 */
public class JarTaskManager {

    private static JarTaskManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized JarTaskManager getInstance() {
        if (instance == null) {
            instance = new JarTaskManager();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
