package com.raltanor.headportrait.crash;

/**
 * A screen the application reports to; the older album clears it (setCallback(null)) as it closes.
 */
public interface ActivityCallback {
}
