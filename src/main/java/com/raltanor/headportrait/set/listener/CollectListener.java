/*
 * Callback interface whose single method, other(), takes no arguments.
 */
package com.raltanor.headportrait.set.listener;

public interface CollectListener {
    /**
     * 其他
     */
    void other();
}
