/*
 * Runs tasks on a fixed set of worker threads fed from a priority queue. newTaskFor wraps each
 * submitted task in a ComparableFutureTask that keeps the original Runnable or Callable, and the
 * queue orders these wrappers by comparing the originals, so tasks of one Comparable class, such
 * as a PrioritiedRunnable subclass, run in their own order while others rank as equal.
 */
package com.raltanor.cache;

import android.annotation.SuppressLint;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 优先级线程池类，底层实现ThreadPoolExecutor，支持带优先级的Runnable类以及PrioritiedRunnable
 */
public class PrioritiedThreadPool extends ThreadPoolExecutor {

    /**
     * submit routes tasks through these overrides, so each queued task is a Comparable wrapper
     * that PriorityBlockingQueue can order.
     */
    @SuppressLint("NewApi")
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        RunnableFuture<T> futureTask = new ComparableFutureTask<>(runnable,
                value);
        return futureTask;
    }

    @SuppressLint("NewApi")
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        RunnableFuture<T> futureTask = new ComparableFutureTask<>(callable);
        return futureTask;
    }

    /**
     * Four threads, as the file cache's download pool is made; waiting tasks are taken in priority order.
     */
    protected PrioritiedThreadPool() {
        // Core and maximum sizes match and the queue is unbounded, so no extra thread is started.
        super(4, 4, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    protected class ComparableFutureTask<V> extends FutureTask<V> implements
            Comparable<ComparableFutureTask<V>> {

        private Object work;

        public ComparableFutureTask(Runnable work, V result) {
            super(work, result);
            this.work = work;
        }

        public ComparableFutureTask(Callable<V> work) {
            super(work);
            this.work = work;
        }

        /**
         * Delegates only when both wrapped tasks share a Comparable class; two different
         * PrioritiedRunnable subclasses rank as equal, and a null other ranks after this one.
         */
        @SuppressWarnings("unchecked")
        @Override
        public int compareTo(ComparableFutureTask<V> another) {
            if (this == another)
                return 0;
            if (another == null)
                return -1;

            if (this.work == null || another.work == null)
                return 0;

            if (this.work.getClass().equals(another.work.getClass())
                    && this.work instanceof Comparable)
                return ((Comparable) this.work).compareTo(another.work);
            return 0;
        }
    }

}
