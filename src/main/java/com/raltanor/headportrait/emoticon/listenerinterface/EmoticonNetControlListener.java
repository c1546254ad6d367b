/*
 * A single callback, anyNetworkRefresh, which takes no arguments and returns nothing.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

public interface EmoticonNetControlListener {
    void anyNetworkRefresh();
}
