/*
 * Base for Runnables that a priority queue orders by integer priority, smaller first.
 */
package com.raltanor.cache;

/**
 * 带优先级的Runnable类
 */
public abstract class PrioritiedRunnable implements Runnable,
        Comparable<PrioritiedRunnable> {
    private int priority;

    @Override
    public int compareTo(PrioritiedRunnable another) {
        return this.priority - another.priority;
    }
}
