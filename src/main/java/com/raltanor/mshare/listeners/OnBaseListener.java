/*
 * Callback contract reporting that an operation was cancelled or failed with a message.
 */
package com.raltanor.mshare.listeners;

public interface OnBaseListener {
    void onCancel();

    void onError(String errorMsg);
}
