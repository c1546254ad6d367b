/*
 * Receives the outcome of a DataBaseRequest: the response stream, or an error type.
 */
package com.raltanor.networks;

/**
 * request listener
 *
 */
@Deprecated
public interface RequestResultListener {
    void succeed(Object inputStream);

    void serverError(ServerErrorTypes errorType);
}
