/*
 * Plain enum of error kinds, with no fields, methods or values attached.
 */
package com.raltanor.networks;

public enum ServerErrorTypes {
    ERROR_NO_NETWORK, ERROR_4XX, ERROR_5XX, ERROR_TIMEOUT, ERROR_OTHER,
    ERROR_DATA, TOken_over,
    undefined, Server_undefined, Network_undefined,
    SoicalDeleted;
}
