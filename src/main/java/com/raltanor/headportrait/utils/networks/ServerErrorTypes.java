/*
 * Enumerates the failure categories passed to request listeners on error.
 */
package com.raltanor.headportrait.utils.networks;

public enum ServerErrorTypes {
    ERROR_NO_NETWORK,
    ERROR_4XX,
    ERROR_5XX,
    ERROR_TIMEOUT,
    ERROR_OTHER,
    ERROR_DATA
}
